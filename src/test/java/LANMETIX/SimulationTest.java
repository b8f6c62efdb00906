/*
 * Tests the simulation's run control: replications with and without an end time and the hooks
 * around them, stopping a replication or the whole run, paced runs that refresh delegates and
 * observers as time advances, and pausing a run on another thread. Runs use either tickUntilFive,
 * which ends at 5.0 without an end time, or a handler that keeps holding one message so that the
 * calendar never empties.
 */
package LANMETIX;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimulationTest
{
    @Test
    void replicationsRunWithAndWithoutEndTime()
    {
        TestModel model = new TestModel();
        model.tickUntilFive();
        List<Double> endTimes = new ArrayList<>();
        model.onReplicationDidFinish(sim -> endTimes.add(sim.currentTime()));

        model.simulate(2, 2.5);
        // With end time 2.5, each replication finishes with the clock at 2.0, the last event
        // before that time.
        assertEquals(List.of(2.0, 2.0), endTimes);
        assertEquals(2, model.currentReplication());
        assertFalse(model.isRunning());
        // The hooks wrap each replication, with one prepareSimulation before all of them and one
        // simulationFinished after.
        assertEquals(List.of("prepareSimulation", "prepareReplication", "replicationFinished",
                             "prepareReplication", "replicationFinished", "simulationFinished"), model.hooks);

        // The end time belongs to that run alone: this one runs until the calendar is empty.
        model.simulate(1);
        assertEquals(5.0, model.currentTime());
        // The replication counter restarts with each simulate call.
        assertEquals(1, model.currentReplication());
    }

    @Test
    void stopSimulationAndStopReplication()
    {
        TestModel model = new TestModel();
        model.start = m -> m.childManager.startContinualAssistant(TestModel.message(0, m.process));
        model.handler = (receiver, message) ->
        {
            if (model.currentTime() == 3 && model.currentReplication() == 1)
                model.stopSimulation();
            if (model.currentTime() == 3)
                model.stopReplication();
            // Holding each message again keeps the calendar non-empty, so a replication ends only
            // through a stop.
            model.process.hold(1, message);
        };
        List<Double> endTimes = new ArrayList<>();
        model.onReplicationDidFinish(sim -> endTimes.add(sim.currentTime()));

        // No end time is given, so only the stops can end the run.
        model.simulate(5);
        // The first replication is stopped at 3 and the next starts; the second stops the run.
        assertEquals(List.of(3.0, 3.0), endTimes);
        assertEquals(2, model.currentReplication());
    }

    @Test
    void simSpeedRefreshesObserversAsTimeAdvances()
    {
        TestModel model = new TestModel();
        model.tickUntilFive();
        List<String> observed = Collections.synchronizedList(new ArrayList<>());
        model.registerDelegate(new ISimDelegate()
        {
            @Override
            public void simStateChanged(Simulation sim, SimState newState)
            {
                observed.add(newState.name());
            }

            @Override
            public void refresh(Simulation sim)
            {
                observed.add("refresh " + sim.currentTime());
            }
        });
        model.onRefreshUI(sim -> observed.add("onRefreshUI"));
        model.onReplicationWillStart(sim -> observed.add("willStart"));
        model.onReplicationDidFinish(sim -> observed.add("didFinish " + sim.currentReplication()));

        model.setSimSpeed(2, 0.05);
        long start = System.nanoTime();
        model.simulate(1);
        // Two time units per 0.05 s make 5 units take at least 0.125 s.
        assertTrue(System.nanoTime() - start >= 120_000_000L, "5 time units at 2 per 0.05 s");
        // Each time step brings a delegate refresh followed by onRefreshUI, and one more pair
        // follows the stop.
        assertEquals(List.of("running", "willStart",
                             "refresh 1.0", "onRefreshUI", "refresh 2.0", "onRefreshUI",
                             "refresh 3.0", "onRefreshUI", "refresh 4.0", "onRefreshUI",
                             "refresh 5.0", "onRefreshUI",
                             "didFinish 1", "stopped", "refresh 5.0", "onRefreshUI"), observed);

        observed.clear();
        model.setMaxSimSpeed();
        model.simulate(1);
        // At maximum speed no refresh happens while running, only the one after the stop.
        assertEquals(List.of("running", "willStart", "didFinish 1", "stopped", "refresh 5.0", "onRefreshUI"),
                     observed);

        // Refused without an animator as the animator refuses them.
        assertThrows(IllegalArgumentException.class, () -> model.setSimSpeed(0, 0.01));
        // A negative interval is refused, as is a zero speed above.
        assertThrows(IllegalArgumentException.class, () -> model.setSimSpeed(10, -1));
    }

    @Test
    void pauseHoldsTheRunUntilResumed() throws Exception
    {
        TestModel model = new TestModel();
        model.start = m -> m.childManager.startContinualAssistant(TestModel.message(0, m.process));
        model.handler = (receiver, message) -> model.process.hold(1, message);
        List<SimState> states = Collections.synchronizedList(new ArrayList<>());
        model.registerDelegate(new ISimDelegate()
        {
            @Override
            public void simStateChanged(Simulation sim, SimState newState)
            {
                states.add(newState);
            }

            @Override
            public void refresh(Simulation sim)
            {
            }
        });
        // One time unit per 0.01 s with end time 1000 keeps the run going long enough to pause it.
        model.setSimSpeed(1, 0.01);
        // Runs on its own thread because simulate returns only when the run ends.
        Thread run = new Thread(() -> model.simulate(1, 1000));
        run.start();
        Thread.sleep(100);
        model.pauseSimulation();
        Thread.sleep(50);
        double pausedAt = model.currentTime();
        Thread.sleep(100);
        // While paused, the clock stays put.
        assertEquals(pausedAt, model.currentTime());
        model.resumeSimulation();
        Thread.sleep(100);
        assertTrue(model.currentTime() > pausedAt);
        model.stopSimulation();
        run.join(5000);
        // stopSimulation lets the run thread finish within the join timeout.
        assertFalse(run.isAlive());
        // Each pause and each resume reaches the delegates as a state change.
        assertEquals(List.of(SimState.running, SimState.paused, SimState.running, SimState.stopped), states);
    }
}
