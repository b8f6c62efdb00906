/*
 * Read-only view of an animation activity's id, animator and timing progress.
 */
package TormeTra;

public interface IAnimActivity {	
	public long id();	
	public IAnimator animator();
	public boolean isFinished();	
	public double duration();
	public double durationProcessed();
	public double durationRemaining();
}
