/*
 * Tests a ConcurrentSimulation that runs its replications in copies on several threads and reports
 * to a shared ResultsSynchronizer. Ticking is a model whose assistant reschedules itself every
 * time unit, so a replication ends only at the end time or when stopped; each run creates a
 * Counter that sums replication end times and counts finished copies. The tests wait on a latch
 * released in simulationFinished because simulate returns before the run ends. They cover stopping
 * an endless run, the totals and copy list of a run with an end time, restarting from the stopped
 * notification, and the single-thread case.
 */
package LANMETIX.concurrent;

import static org.junit.jupiter.api.Assertions.*;

import LANMETIX.Agent;
import LANMETIX.ComponentType;
import LANMETIX.ContinualAssistant;
import LANMETIX.ISimDelegate;
import LANMETIX.Manager;
import LANMETIX.MessageForm;
import LANMETIX.SimState;
import LANMETIX.Simulation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class ConcurrentSimulationTest
{
    /** A model whose assistant holds for 1 again and again; the original counts its finished runs. */
    static class Ticking extends ConcurrentSimulation
    {
        /**
         * Returned as the thread count and passed to each copy, so copies report the same count.
         */
        final int threads;
        /**
         * Released once when this instance's simulation finishes, letting the test thread wait for
         * the asynchronous run.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        final Manager manager;
        final ContinualAssistant ticker;

        Ticking(int threads)
        {
            this.threads = threads;
            Agent boss = new Agent(1, this, null);
            // Ignores every message, so nothing stops the ticker before the replication ends.
            manager = new Manager(2, this, boss)
            {
                @Override
                public void processMessage(MessageForm message)
                {
                }
            };
            ticker = new ContinualAssistant(3, this, boss)
            {
                @Override
                public void processMessage(MessageForm message)
                {
                    // Holding again on each message keeps exactly one future event pending, so the
                    // calendar never empties on its own.
                    hold(1, message);
                }

                @Override
                public ComponentType componentType()
                {
                    return ComponentType.process;
                }
            };
        }

        @Override
        protected void prepareReplication()
        {
            super.prepareReplication();
            MessageForm message = new MessageForm();
            message.setAddressee(ticker);
            // Each replication starts the ticker with a message whose only set field is the
            // addressee.
            manager.startContinualAssistant(message);
        }

        @Override
        protected int getThreadCount()
        {
            return threads;
        }

        @Override
        protected Supplier<ResultsSynchronizer> getResultSynchronizerSupplier()
        {
            return Counter::new;
        }

        /**
         * Each copy is a fresh Ticking with its own agents, components and latch.
         */
        @Override
        protected ConcurrentSimulation createCopy()
        {
            return new Ticking(threads);
        }

        @Override
        protected void simulationFinished()
        {
            super.simulationFinished();
            finished.countDown();
        }
    }

    /**
     * Both callbacks only add to plain fields; the tests read them after the run has finished.
     */
    static class Counter extends ResultsSynchronizer
    {
        int replications, copiesFinished;
        double timeSum;

        @Override
        public void synchronizeAfterReplication(ConcurrentSimulation sim)
        {
            replications++;
            // With end time 4.5 and ticks at whole times the tests expect each replication to stop
            // at time 4, so six replications sum to 24.
            timeSum += sim.currentTime();
        }

        @Override
        public void synchronizeAfterSimulation(ConcurrentSimulation sim)
        {
            copiesFinished++;
        }
    }

    @Test
    void copiesRunTheReplicationsInThreadsAndFeedTheSynchronizer() throws Exception
    {
        // Without an end time the copies run until the simulation is stopped; it ends after them.
        Ticking endless = new Ticking(2);
        // Without an end time the ticker never lets a replication end, so the run continues until
        // stopSimulation.
        endless.simulate(6);
        Thread.sleep(100);
        endless.stopSimulation();
        assertTrue(endless.finished.await(10, TimeUnit.SECONDS));
        assertFalse(endless.isRunning());
        // Both copies report finishing even though the run was stopped rather than completed.
        assertEquals(2, ((Counter)endless.getResults()).copiesFinished);

        // A run started at once has its own totals.
        Ticking sim = new Ticking(2);
        sim.simulate(6, 4.5);
        assertTrue(sim.finished.await(10, TimeUnit.SECONDS));
        Counter results = (Counter)sim.getResults();
        assertEquals(6, results.replications);
        assertEquals(24.0, results.timeSum);
        assertEquals(2, results.copiesFinished);
        // The replication count covers all copies, 6 in total, while the list holds the two copies
        // and not the simulation that started them.
        assertEquals(6, sim.currentReplication());
        assertEquals(2, sim.simulationList().size());
        assertFalse(sim.simulationList().contains(sim));
    }

    @Test
    void aRunStartedWhenTheLastOneStoppedEnds() throws Exception
    {
        Ticking sim = new Ticking(2);
        CountDownLatch stopped = new CountDownLatch(2);
        sim.registerDelegate(new ISimDelegate()
        {
            @Override
            public void simStateChanged(Simulation simulation, SimState newState)
            {
                if (newState != SimState.stopped)
                    return;
                // Each run gets a new Counter, so every stop must show exactly six replications
                // rather than a running total.
                assertEquals(6, ((Counter)sim.getResults()).replications);
                stopped.countDown();
                // Only the first stop starts a second run from inside the callback; the latch of 2
                // then waits for that second run to stop too.
                if (stopped.getCount() == 1)
                    sim.simulate(6, 4.5);
            }

            @Override
            public void refresh(Simulation simulation)
            {
            }
        });
        sim.simulate(6, 4.5);
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
    }

    @Test
    void oneThreadRunsOnTheSimulationItself() throws Exception
    {
        Ticking sim = new Ticking(1);
        sim.simulate(3, 2.5);
        assertTrue(sim.finished.await(10, TimeUnit.SECONDS));
        assertEquals(3, sim.currentReplication());
        // Ticks at 0, 1 and 2 fit before end time 2.5, so the replication clock stops at 2.
        assertEquals(2.0, sim.currentTime());
        // With one thread the simulation runs its replications itself, so it is the only member of
        // the list.
        assertEquals(java.util.List.of(sim), sim.simulationList());
    }
}
