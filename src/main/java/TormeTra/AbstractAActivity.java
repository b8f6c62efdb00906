/*
 * Base for timed animation steps tied to one AnimObject through its id. It tracks the total
 * duration and the part already processed. Animator gives it an id and itself on registration,
 * calls init once and then animate with each time quantum until isFinished holds. Subclasses
 * advance the processed duration, and they can hand piccolo activities to the animator's sync so
 * that animate waits for them.
 */
package TormeTra;

import org.piccolo2d.activities.PActivity;

public abstract class AbstractAActivity implements IAnimActivity {	
	/**
	 * Animator refuses to register an activity whose id differs from this value.
	 */
	static final long UNREGISTERED_AACTIVITY_ID = -1L;
	
	private long _id;
	private long _aobjectId;
	private Animator _animator;
	
	private double _duration;
	private double _durationProcessed;	
	private boolean _isInitialized = false;
	
	
	public AbstractAActivity(double duration, long aobjectId) { 
		// Zero is allowed. Such an activity counts as finished at once, so Animator rejects it
		// unless it is an ImmediateAActivity.
		if (Double.compare(duration, 0.0) < 0) {
			throw new IllegalArgumentException("Parameter duration nemoze byt mensi nez 0.");
		}
		_id = UNREGISTERED_AACTIVITY_ID;
		
		_duration = duration;
		_aobjectId = aobjectId;
	}

	@Override
	public long id() {
		return _id;
	}
	
	void setId(long id) {
		_id = id;
	}		

	@Override
	public IAnimator animator() {
		return _animator;
	}
	
	void setAnimator(Animator animator) {
		if (animator == null) {
			throw new IllegalArgumentException("Parameter animator nemoze byt null.");
		}
		_animator = animator;
	}
	
	@Override
	public boolean isFinished() {
		// Uses a tolerance of 1e-6. With duration 2.0 and 1.9999995 processed, the remaining 5e-7
		// counts as finished; overshooting gives a negative remainder, which also counts as
		// finished.
		return Double.compare(_duration - _durationProcessed, 1e-6) <= 0 ;
	}
	
	protected void setFinished() {
		_durationProcessed = _duration;
	}

	@Override
	public double duration() {
		return _duration;
	}
	
	@Override
	public double durationProcessed() {
		return _durationProcessed;
	}
	
	protected void setDurationProcessed(double durationProcessed) {		
		_durationProcessed = durationProcessed;
	}
	
	protected void partialDurationProcess(double partialDuration) {
		_durationProcessed += partialDuration;
	}
	
	@Override
	public double durationRemaining() {
		return _duration - _durationProcessed;						
	}	
	
	public long aobjectId() {
		return _aobjectId;
	}
	
	/**
	 * Returns null before registration, and also when the animator no longer holds the object's
	 * id.
	 */
	public AnimObject animObject() {		
		if (_animator != null) {				
			return _animator.getAnimObject(_aobjectId);
		}		
		
		return null;
	}

	void init() {
		// Throws on a second call; Animator calls init only when isInitialized is false.
		if (_isInitialized)	{
			throw new RuntimeException("Anim. object uz bol inicializovany.");
		}		
		initialization();
		_isInitialized = true;
	}
	
	protected abstract void initialization();

	public boolean isInitialized() {
		return _isInitialized;
	}
	
	//---------------------------------------------------------------------------------------------------------------------

	protected abstract void animate(double timeQuantum);
	
	//---------------------------------------------------------------------------------------------------------------------
	// praca s animatorom
	
	protected void listenToPActivity(PActivity pactivity) {
		// Throws when the activity was never registered with an animator.
		if (_animator == null) {
			throw new RuntimeException("Aktivita nema nastaveny animator. Aktivita pravdepodobne nie je registrovana v animatore.");
		}
		_animator.pactivitySync().listenTo(pactivity);
	}				
	
	protected double applySpeedSettingToMiliSec(double qvantum) {
		if (_animator == null) {
			throw new RuntimeException("Aktivita nema nastaveny animator. Aktivita pravdepodobne nie je registrovana v animatore.");
		}		
		return _animator.speedManager().applySpeedSettingToMiliSec(qvantum);
	}
	
	protected double applySpeedSettingToSec(double qvantum) {
		if (_animator == null) {
			throw new RuntimeException("Aktivita nema nastaveny animator. Aktivita pravdepodobne nie je registrovana v animatore.");
		}		
		return _animator.speedManager().applySpeedSettingToSec(qvantum);
	}		
}
