/*
 * Drives a piccolo canvas from simulation time. Objects and activities are registered from the
 * calling thread, while creating the canvas and adding or removing nodes are queued as lambdas
 * that run in order in updateAfterProcessedMessages. animate computes the quantum since the last
 * call and appends a SysBlockingAActivity. It then runs immediate and timed activities on the
 * event dispatch thread, waits for the piccolo activities and stores the new time.
 */
package TormeTra;

import LANMETIX.Simulation;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.piccolo2d.PCanvas;

public class Animator implements IAnimator{	
	private List<Runnable> _lambdy;
	private double _simulationTime;
	private PCanvas _canvas;
	private PActivitySync _pactivitySync;
	private IdManager _idManagerAObjects;
	private IdManager _idManagerAActivities;
	private SpeedManager _speedManager;
			
	//Udaje jednotlivych objektov
	private HashMap<Long, AnimObject> _registratedAObjects;
	private List<AbstractAActivity> _registratedAActivities;
	private List<AbstractAActivity> _registratedImmediateAActivities;
	
			
	public Animator() {
		_lambdy = new LinkedList<Runnable>();		
		
		// The canvas is created by the first queued lambda, so canvas() returns null until
		// updateAfterProcessedMessages has run once.
		_lambdy.add(() -> _canvas = new PCanvas());	
		_pactivitySync = new PActivitySync();
		_idManagerAObjects = new IdManager();
		_idManagerAActivities = new IdManager();
		_speedManager = new SpeedManager();
		
		_registratedAObjects = new HashMap<Long, AnimObject>();		
		_registratedAActivities = new ArrayList<AbstractAActivity>();
		_registratedImmediateAActivities = new ArrayList<AbstractAActivity>();
	}
	
	private void executeInEventDispatchThread(Runnable code) {
		// invokeAndWait cannot be called from the dispatch thread itself, so the code runs
		// directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			code.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(code);
			} catch (InvocationTargetException e) {
				// The caller gets what the code threw as the cause, instead of going on without it.
				throw new RuntimeException(e.getCause());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}			
		}
	}
	
	//=========================================================================
	//								public	
	//=========================================================================

	@Override
	public void registerAnimObject(IAnimObject iaobject) {		
		if (iaobject == null) {
			throw new IllegalArgumentException("Parameter iaobject nemoze byt null.");
		}
		
		if (!(iaobject instanceof AnimObject)) {
			throw new RuntimeException("Vyzadovana trieda AnimObject alebo jej potomok sa nezhoduje s vlozenou triedou: " + iaobject.getClass().getName());
		}
		
		if ((iaobject.animator() != null)  || (iaobject.id() != AnimObject.UNREGISTERED_AOBJECT_ID)){
			throw new RuntimeException("Registrujuci sa objekt je uz registrovany.");
		}	
		
		AnimObject animObject = (AnimObject)iaobject;
		animObject.setAnimator(this);
		
		// Ids come from a counter starting at 1 and are never reused.
		animObject.setId(_idManagerAObjects.giveID());		
		_registratedAObjects.put(animObject.id(), animObject);
				
		//pridanie lambdy na executovanie
		_lambdy.add(() -> {						
				// The queue keeps order, so this runs after the canvas-creation lambda.
				executeInEventDispatchThread(() -> {
					_canvas.getLayer().addChild(animObject.body());
				});	
		});
	}	
	
	@Override
	public IAnimObject removeAnimObject(long aobjectId) {
		// An unknown id returns null and queues nothing.
		if (!_registratedAObjects.containsKey(aobjectId)) {
			return null;
		}
		
		AnimObject aobject = _registratedAObjects.remove(aobjectId);
		_lambdy.add(()->{
			executeInEventDispatchThread(() -> {
				_canvas.getLayer().removeChild(aobject.body());			
			});
		});
		
		// Resetting the id and the animator lets the object be registered again, while its node
		// removal is still waiting in the queue.
		aobject.setId(AnimObject.UNREGISTERED_AOBJECT_ID);
		aobject.setAnimator(null);
				
		return aobject;
	}	
	
	public AnimObject getAnimObject(long aobjectId) {
		return _registratedAObjects.get(aobjectId);
	}

	
	//=========================================================================	
	@Override
	public void registerAnimActivity(IAnimActivity iaactivity) {		
		if (iaactivity == null) {
			throw new IllegalArgumentException("Parameter iaactivity nemoze byt null.");
		}
		
		if (!(iaactivity instanceof AbstractAActivity)) {
			throw new RuntimeException("Vyzadovana trieda AbstractAActivity alebo jej potomok sa nezhoduje s vlozenou triedou: " + iaactivity.getClass().getName());
		}
		
		if ((iaactivity.animator() != null)  || (iaactivity.id() != AbstractAActivity.UNREGISTERED_AACTIVITY_ID)){
			throw new RuntimeException("Registrujuca sa aktivita je uz registrovana.");
		}	
				
		AbstractAActivity animActivity = (AbstractAActivity) iaactivity;
		animActivity.setId(_idManagerAActivities.giveID());
		animActivity.setAnimator(this);
		// Immediate activities are kept apart and run once; timed ones must still have duration
		// left.
		if (animActivity instanceof ImmediateAActivity) {
			_registratedImmediateAActivities.add(animActivity);
		} else {
			if (animActivity.isFinished()) {
				throw new RuntimeException("Registrujuca sa aktivita je uz ukoncena.");
			}
			_registratedAActivities.add(animActivity);
		}
	}
		
	//=========================================================================
	//  pri kazdom animate sa vykonaju vsetky animacne aktivity v event dispatch vlakne
	//=========================================================================
	
	@Override
	public void animate(double simulationTime) {			
		
		// With the last time 10.0 and simulationTime 12.5, the quantum is 2.5. After
		// prepareReplication the first quantum equals the first time.
		double qvantum = simulationTime - _simulationTime;
		AbstractAActivity sysAActivity = new SysBlockingAActivity(qvantum, this);
		_registratedAActivities.add(sysAActivity);
		
		executeInEventDispatchThread(()->{				
			// Immediate changes are applied before the timed activities of the same quantum.
			executeImmediateActivities(qvantum, _registratedImmediateAActivities);						
			executeActivities(qvantum, _registratedAActivities);
		});
		
		// Waits outside the dispatch thread, so that thread stays free to run the piccolo
		// activities.
		_pactivitySync.waitForPActivities();
		_simulationTime = simulationTime;
	}
	
	
	private void executeImmediateActivities(double timeQvantum, List<AbstractAActivity> activities) {
		for (int i = 0; i < activities.size(); i++) {			
			activities.get(i).animate(timeQvantum);
		}
		// Each immediate activity runs exactly once, then the list is emptied.
		activities.clear();	
	}	
	
	private void executeActivities(double timeQvantum, List<AbstractAActivity> activities) {
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).isFinished()) {
				// A finished activity is removed on the next pass; i-- keeps the index on the
				// element that shifted into place.
				activities.remove(i--);				
			} else {
				if (!activities.get(i).isInitialized()) {
					// init runs on the dispatch thread, just before the first animate.
					activities.get(i).init();
				}			
				activities.get(i).animate(timeQvantum);
			}
		}
	}

	public double currentTime() {
		return _simulationTime;
	}
	
	@Override
	public PCanvas canvas() {
		return _canvas;
	}


	//=========================================================================
	//								package
	//=========================================================================		
	
	PActivitySync pactivitySync() {
		return _pactivitySync;
	}
	
	SpeedManager speedManager() {
		return _speedManager;
	}


	//=========================================================================
	//								public
	//=========================================================================		


	@Override
	public void setAnimSpeed(double interval, double duration) {
		if (Double.compare(interval,0.0) <= 0) {
			throw new IllegalArgumentException("Parametre interval nemoze byt mensi alebo rovny 0."); 
		}
		if (Double.compare(duration,0.0) < 0) {
			throw new IllegalArgumentException("Parametre duration nemoze mensi nez 0."); 
		}
		
		// setAnimSpeed(2, 1) stores a ratio of 0.5, and setAnimSpeed(1, 10) stores 10.
		_speedManager.setTimeRatioSec(duration/interval);
		_speedManager.setMaxSpeed(false);
	}
	
	@Override
	public boolean isActive() {
		return !_speedManager.maxSpeed();
	}
	
	@Override
	public void setMaxAnimaSpeed() {
		_speedManager.setMaxSpeed(true);
	}

	
	@Override
	public void initWithSimulation(Simulation sim) {
		_simulationTime = sim.currentTime();		
	}
	
	@Override
	public void prepareReplication() {
		_simulationTime = 0.0;
	}

	@Override
	public  void updateAfterProcessedMessages() {			
		if (!_lambdy.isEmpty()) {
			// Queued lambdas run in registration order on the calling thread; each node change
			// inside them still goes through the dispatch thread.
			_lambdy.forEach(lambda -> lambda.run());
			_lambdy.clear();						
		} 
	}	
}
