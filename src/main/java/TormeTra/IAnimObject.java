/*
 * Contract for an animatable object: its id and animator, animations that return a registered
 * activity, removal from the animator, and reading and setting its position.
 */
package TormeTra;

import java.awt.geom.Point2D;

public interface IAnimObject {
	public long id();
	public IAnimator animator();
	
	public IAnimActivity animateToPosition(Point2D endPositionGlob, double duration);
	public IAnimActivity animateToPositionScaleRotation(Point2D endPositionGlob, double scale, double rotation, double duration);
	public IAnimActivity animatePath(double duration, Point2D...path);
	
	public boolean removeFromAnimator();
	
	public Point2D getPosition();
	public void setPosition(Point2D position);
	public void setPosition(double x, double y);
	
}
