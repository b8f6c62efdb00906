/*
 * Tests the animator on a TestModel: objects registered from inside the simulation, property
 * setters that take effect at the next animation step, position, scale, rotation and path
 * activities paced by the simulation speed, removal of objects and of the animator, and the
 * NullAnimator used when none exists. The model helper supplies an assistant that does the
 * animation work on its start message, holds for 3 and finishes. A delegate records animator
 * creation and removal in _told. A last test stresses PActivitySync by finishing activities on
 * another thread while new ones are registered.
 */
package TormeTra;

import static LANMETIX.TestModel.message;
import static org.junit.jupiter.api.Assertions.*;

import LANMETIX.IAnimDelegate;
import LANMETIX.ISimDelegate;
import LANMETIX.IdList;
import LANMETIX.SimState;
import LANMETIX.Simulation;
import LANMETIX.TestModel;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.api.Test;
import org.piccolo2d.activities.PActivity;

class AnimatorTest {
	/**
	 * Filled by Delegate in call order; a fresh list per test.
	 */
	private final List<String> _told = new ArrayList<>();

	/** A model whose assistant registers the objects, paints them, starts their activities, holds 3 and finishes. */
	private TestModel model(Runnable startActivities, AnimObject... objects) {
		TestModel model = new TestModel();
		model.registerDelegate(new Delegate());
		model.start = m -> m.childManager.startContinualAssistant(message(0, m.process));
		model.handler = (receiver, message) -> {
			// Only the assistant's start message has this code, so the setup runs once per
			// replication.
			if (message.code() == IdList.start) {
				for (AnimObject object : objects) {
					model.animator().registerAnimObject(object);
				}
				for (AnimObject object : objects) {
					object.setPaint(Color.RED);
				}
				startActivities.run();
				// Changing the code lets the held message, when it returns at time 3, fall through
				// to the finish branch.
				message.setCode(1);
				model.process.hold(3, message);
			} else if (receiver == model.process) {
				model.process.assistantFinished(message);
			}
		};
		return model;
	}

	private class Delegate implements ISimDelegate, IAnimDelegate {
		@Override
		public void simStateChanged(Simulation sim, SimState newState) {
		}

		@Override
		public void refresh(Simulation sim) {
		}

		@Override
		public void animatorCreated(IAnimator animator, IAnimator parentAnimator) {
			// A top-level animator has no parent, giving the expected entry "created Animator
			// null".
			_told.add("created " + animator.getClass().getSimpleName() + " " + parentAnimator);
		}

		@Override
		public void animatorRemoved(IAnimator animator) {
			_told.add("removed " + animator.getClass().getSimpleName());
		}
	}

	private static void assertAt(double x, double y, AnimObject object) {
		assertEquals(x, object.getPosition().getX(), 1e-6);
		assertEquals(y, object.getPosition().getY(), 1e-6);
	}

	@Test
	void animatorPlaysObjectsAndActivitiesWithTheSimulation() {
		ShapeAnimObject shape = new ShapeAnimObject(new Rectangle2D.Double(0, 0, 10, 10));
		TextAnimObject text = new TextAnimObject("start");
		ImageAnimObject image = new ImageAnimObject(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));
		// Every activity lasts 2 time units, so all complete inside the 3-unit run.
		TestModel model = model(() -> {
			text.setText("moving", true);
			shape.setRotation(0.5);
			shape.animateToPosition(new Point2D.Double(30, 40), 2);
			text.animateToPositionScaleRotation(new Point2D.Double(-10, 5), 2.0, Math.PI / 2, 2);
			image.animatePath(2, new Point2D.Double(10, 0), new Point2D.Double(10, 10));
			image.executeActivity(body -> body.setTransparency(0.5f));
			// Setters take effect at the next step of the animation.
			assertNotEquals(Color.RED, shape.getPaint());
		}, shape, text, image);
		// At 1 time unit per 0.05 s, the 3-unit run must take at least 0.15 s, the 150_000_000 ns
		// checked below.
		model.setSimSpeed(1, 0.05);
		model.createAnimator();
		assertEquals(List.of("created Animator null"), _told);
		Animator animator = (Animator) model.animator();
		assertNotNull(animator.canvas());

		long begin = System.nanoTime();
		model.simulate(1);
		assertTrue(System.nanoTime() - begin >= 150_000_000L, "3 time units at 1 per 0.05 s");
		assertEquals(3.0, animator.currentTime());
		// The three registered objects are the three children of the canvas layer.
		assertEquals(3, animator.canvas().getLayer().getChildrenCount());
		assertAt(30, 40, shape);
		assertEquals(0.5, shape.getRotation(), 1e-6);
		assertEquals(Color.RED, shape.getPaint());
		assertAt(-10, 5, text);
		assertEquals(2.0, text.getScale(), 1e-6);
		assertEquals(Math.PI / 2, text.getRotation(), 1e-6);
		assertEquals("moving", text.text());
		assertAt(10, 10, image);
		assertEquals(0.5f, image.getTransparency());

		assertTrue(shape.removeFromAnimator());
		// The removal only reaches the canvas when the animator processes updates, after which the
		// body has no parent and the layer holds two children.
		animator.updateAfterProcessedMessages();
		assertNull(shape.body().getParent());
		assertEquals(2, animator.canvas().getLayer().getChildrenCount());

		model.removeAnimator();
		// The second recorded entry follows the creation entry.
		assertEquals("removed Animator", _told.get(1));
		assertTrue(model.animator() instanceof NullAnimator);
	}

	@Test
	void slowingARunAtMaximumSpeedSetsTheAnimatorsClock() {
		TestModel model = new TestModel();
		List<Double> clock = new ArrayList<>();
		model.start = m -> m.childManager.startContinualAssistant(message(0, m.process));
		model.handler = (receiver, message) -> {
			// The first message arrives at time 0 and is held for 1000 with no speed set, so the
			// run is at maximum speed until it returns.
			if (model.currentTime() == 0) {
				model.process.hold(1000, message);
			} else {
				model.setSimSpeed(10, 0.01);
				clock.add(((Animator) model.animator()).currentTime());
			}
		};
		model.createAnimator();
		model.simulate(1);
		// The test expects the animator's clock to equal the simulation time, 1000, once the speed
		// is set.
		assertEquals(List.of(1000.0), clock);
	}

	@Test
	void withoutAnAnimatorTheRunEndsTheSame() {
		ShapeAnimObject shape = new ShapeAnimObject(new Rectangle2D.Double(0, 0, 10, 10));
		TestModel model = model(() -> { }, shape);
		model.setSimSpeed(1, 0.01);
		model.simulate(1);
		assertTrue(model.animator() instanceof NullAnimator);
		// Without createAnimator the model's animator is a NullAnimator with no canvas.
		assertNull(model.animator().canvas());
		assertEquals(3.0, model.currentTime());
		assertNull(shape.animator());
		// With no animator the object is left unregistered and the paint applies at once, unlike
		// the animated case where it waits for the next step.
		assertEquals(Color.RED, shape.getPaint());
		assertTrue(_told.isEmpty());
	}

	@Test
	void activitiesFinishedOnAnotherThreadWhileOthersAreRegisteredAreAllCounted() throws Exception {
		PActivitySync sync = new PActivitySync();
		Queue<PActivity> listened = new ConcurrentLinkedQueue<>();
		// Finishes each listened activity as soon as the main thread queues it, spinning while the
		// queue is empty, so registrations and finishes overlap for a million activities.
		Thread finisher = new Thread(() -> {
			for (int i = 0; i < 1_000_000; i++) {
				PActivity activity;
				while ((activity = listened.poll()) == null) {
					Thread.onSpinWait();
				}
				activity.getDelegate().activityFinished(activity);
			}
		});
		finisher.start();
		for (int i = 0; i < 1_000_000; i++) {
			PActivity activity = new PActivity(1);
			sync.listenTo(activity);
			listened.add(activity);
		}
		// After the join every earlier activity has been finished, so the next one is the only
		// pending activity.
		finisher.join();

		// One more activity is pending, so the wait lasts until it finishes.
		PActivity last = new PActivity(1);
		sync.listenTo(last);
		Thread waiter = new Thread(sync::waitForPActivities);
		waiter.start();
		waiter.join(200);
		// Still alive after 200 ms means the wait blocks while one activity is pending.
		assertTrue(waiter.isAlive());
		last.getDelegate().activityFinished(last);
		waiter.join(5000);
		// Finishing that last activity must release the waiter within 5 s.
		assertFalse(waiter.isAlive());
	}
}
