package TormeTra;

import LANMETIX.Simulation;

import javax.swing.JComponent;

/**
 * Trieda, ktora vobec nevykresluje.
 * 
 * Pouzitelna v pripade, ze by pouzivatel nechcel pouzit vizualizacne prostredie, ktore je ponukane nasim frameworkom.
 */
public class NullAnimator implements IAnimator {

	/**
	 * Every method is a no-op. Callers get null from canvas and removeAnimObject, and false from
	 * isActive, so they must handle both.
	 */
	@Override
	public void initWithSimulation(Simulation simulation) {
		// Implicitna sluzba
	}

	@Override
	public JComponent canvas() {
	    // Implicitna sluzba
		return null;
	}

	@Override
	public void animate(double simulationTime) {
	    // Implicitna sluzba
	}

	@Override
	public void setAnimSpeed(double interval, double duration) {
	    // Implicitna sluzba
	}

	@Override
	public void setMaxAnimaSpeed() {
	    // Implicitna sluzba
	}

	@Override
	public boolean isActive() {
	    // Implicitna sluzba
		return false;
	}

	@Override
	public void registerAnimObject(IAnimObject aobject) {
	    // Implicitna sluzba
	}

	@Override
	public IAnimObject removeAnimObject(long objectId) {
	    // Implicitna sluzba
		return null;
	}

	@Override
	public void registerAnimActivity(IAnimActivity aactivity) {
	    // Implicitna sluzba
	}

    @Override
    public void prepareReplication() {
        // Implicitna sluzba
    }

    @Override
    public void updateAfterProcessedMessages() {
        // Implicitna sluzba
    }

}
