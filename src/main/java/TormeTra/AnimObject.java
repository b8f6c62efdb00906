/*
 * Wraps a piccolo PNode that can be registered with at most one Animator, which gives it an id.
 * The animate methods create activities that carry the object's current id and register them with
 * that animator; they return null while the object is unregistered. Every property setter either
 * queues its change as an ImmediateAActivity, applied on the event dispatch thread in the next
 * animate, or applies the change at once if there is no animator. Getters always read the node
 * directly, so a value read right after a queued set can still be the old one.
 */
package TormeTra;

import java.awt.Paint;
import java.awt.geom.Point2D;
import java.util.function.Consumer;

import org.piccolo2d.PNode;

public class AnimObject implements IAnimObject {
	static final long UNREGISTERED_AOBJECT_ID = -1L;	
	/**
	 * IdManager starts at 1, so id 0 never belongs to a registered object.
	 */
	static final long SYSBLOCKINGAACTIVITY_AOBJECT_ID = 0L;
	
	private long _id;
	private PNode _body;
	private Animator _animator;
	
	public AnimObject(PNode node) {
		this(node, true);
	} 
	
	public AnimObject(PNode node, boolean centerBody) {
		if (node == null) {
			throw new IllegalArgumentException("Parameter node nemoze byt null.");
		}
		_id = UNREGISTERED_AOBJECT_ID;
		_body = node;
		if (centerBody) {
			// Centers the node's bounds on its local origin, so the offset set by setPosition
			// places the node's center.
			_body.centerBoundsOnPoint(0.0, 0.0);
		}
	}

	@Override
	public long id() {
		return _id;
	}
	
	void setId(long id) {
		_id = id;
	}	
	
	public PNode body() {
		return _body;
	}	
	
	//=========================================================================
	//=========================================================================
	
	void setAnimator(Animator animator) {
		// Registering again with the same animator does nothing. A different non-null animator
		// throws, and null is always accepted, which removal relies on.
		if ((_animator != null) && (_animator == animator)) {
			return;
		}
		 
		if((_animator != null) && (_animator != animator) && (animator != null)) {
			throw new RuntimeException("Animacny objekt je uz zaregistrovany v inom animatore.");
		}
		_animator = animator;
	}
	
	@Override
	public IAnimator animator() {
		return _animator;
	}
	
	//=========================================================================
	
	@Override
	public MoveAActivity animateToPosition(Point2D endPositionGlob, double duration) {
		// The cast holds because registerActivity returns either the same object or null. The
		// activity stores the id the object has now.
		return (MoveAActivity)registerActivity(new MoveAActivity(endPositionGlob, duration, _id));
	}
	
	@Override
	public MoveScaleRotationAActivity animateToPositionScaleRotation(Point2D endPositionGlob, double scale, double rotation, double duration) {		
		return (MoveScaleRotationAActivity)registerActivity(new MoveScaleRotationAActivity(endPositionGlob, scale, rotation, duration, _id));
	}
	
	@Override
	public PathMoveAActivity animatePath(double duration, Point2D... path) {		
		return (PathMoveAActivity)registerActivity(new PathMoveAActivity(path, duration, _id));
	}
	
	public ImmediateAActivity executeActivity(Consumer<PNode> lambdaActivity) {
		return (ImmediateAActivity)registerActivity(new ImmediateAActivity(_id, lambdaActivity));
	}
	
	private AbstractAActivity registerActivity(AbstractAActivity activity) {
		if (_animator == null) {
			// A null result tells the setters that no animator will apply the change.
			return null;
		}
		_animator.registerAnimActivity(activity);
		return activity;		
	}

	@Override
	public boolean removeFromAnimator() {
		if (_animator != null) {
			// Returns true only if the animator still held this id.
			if (_animator.removeAnimObject(_id) != null) {
				return true;
			}
		}
		
		return false;
	}

	//=========================================================================

	public double getScale() {
		return body().getScale();
	}
	
	public void setScale(double scale) {
		// Same pattern as every setter: the change is deferred to the next animate when
		// registered, and applied now otherwise.
		Consumer<PNode> lambda = body -> body.setScale(scale);
		AbstractAActivity activity = executeActivity(lambda);
		if (activity == null) { 
			lambda.accept(_body);
		}
	}	
	
	public double getRotation() {
		return body().getRotation();
	}
	
	public void setRotation(double theta) {
		Consumer<PNode> lambda = body -> body.setRotation(theta);
		AbstractAActivity activity = executeActivity(lambda);
		if (activity == null) {
			lambda.accept(_body);
		}
	}	
	
	@Override
	public Point2D getPosition() {
		return body().getOffset();
	}
	
	@Override
	public void setPosition(Point2D position) {
		Consumer<PNode> lambda = body -> body.setOffset(position);
		AbstractAActivity activity = executeActivity(lambda);
		if (activity == null) {
			lambda.accept(_body);
		}
	}
	
	@Override
	public void setPosition(double x, double y) {
		Consumer<PNode> lambda = body -> body.setOffset(x, y);
		AbstractAActivity activity = executeActivity(lambda);
		if (activity == null) {
			lambda.accept(_body);
		}
	}
	
	public float getTransparency() {
		return body().getTransparency();
	}
	
	public void setTransparency(float transparency) {		
		Consumer<PNode> lambda = body -> body.setTransparency(transparency);
		AbstractAActivity activity = executeActivity(lambda);
		if (activity == null) {
			lambda.accept(_body);
		}
	}
	
	public Paint getPaint() {
		return body().getPaint();
	}
	
	public void setPaint(Paint newPaint) {
		Consumer<PNode> lambda = body -> body.setPaint(newPaint);
		AbstractAActivity activity = executeActivity(lambda);
		if (activity == null) {
			lambda.accept(_body);
		}
	}
	
	public void centerBoundsOnPoint(double x, double y) {
		Consumer<PNode> lambda = body -> body.centerBoundsOnPoint(x, y);
		AbstractAActivity activity = executeActivity(lambda);
		if (activity == null) {
			lambda.accept(_body);
		}
	}	
}
