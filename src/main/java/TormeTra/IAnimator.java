/*
 * Contract for the component that owns the canvas, takes object and activity registrations,
 * advances the animation to a simulation time and controls its speed.
 */
package TormeTra;

import LANMETIX.Simulation;

import javax.swing.JComponent;

public interface IAnimator {
	
	public void initWithSimulation(Simulation sim);
	
	public JComponent canvas();
	
	public void animate(double simulationTime);
	public void updateAfterProcessedMessages();
	
	public void setAnimSpeed(double interval, double duration);
	public void setMaxAnimaSpeed();
	public boolean isActive();
	
	public void prepareReplication();
	
	public void registerAnimObject(IAnimObject iaobject);
	public IAnimObject removeAnimObject(long aobjectId);
	
	public void registerAnimActivity(IAnimActivity iaactivity);
		
}
