/*
 * Runs a simulation either on the base single-thread path or, when getThreadCount() is above 1, as
 * several independent copies that share one static wrapper. simulate starts a daemon thread that
 * prepares this instance and builds threadCount copies, but no more than replications, with
 * createCopy, each carrying this
 * instance's callbacks and delegates. It then submits each copy's replication loop to a fixed pool
 * and waits on a latch before calling simulationFinished once on the original. The copies share a
 * replication counter and an optional ResultsSynchronizer, and they update both under
 * simulationWrapperlock. The wrapper and the mode flag are static, so every instance in the JVM
 * works through the same run state.
 */
package LANMETIX.concurrent;

import LANMETIX.Simulation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 Implementácia abstraktnej multithread-compatible simulácie.
 Všetky nové simulácie môžu byť teda tvorené dedením tejto triedy.
 */
public abstract class ConcurrentSimulation extends Simulation {

    //Data ktore su rovnake pre vsetky instancie simulacii, ktore maju byt spustene paralelne
    private static ConcurrentSimulationWrapper simulationWrapper;
    /**
     * Single monitor for the shared replication counter, the results synchronizer calls and the
     * running flags of the copies.
     */
    public static final Object simulationWrapperlock = new Object(); //staticky lock na synchronizaciu
    /**
     * Recomputed from getThreadCount() on every simulate call, and static, so the most recent
     * caller's thread count decides the mode for all instances.
     */
    private static boolean singleThreadApplication; //ak true -> vypne sa wrapper a synchronizacia. Nastavuje sa pri spusteni simulacie

    /**
     * Must be at least 1. A value of 1 selects the base single-thread path; any larger value
     * creates that many copies and pool threads.
     */
    protected abstract int getThreadCount(); //pocet vlakien bezatiacej simulacie
    /**
     * @return null ak netreba nic sumarizovat
     */
    protected abstract Supplier<ResultsSynchronizer> getResultSynchronizerSupplier(); //supplier tried zabezpecujucich synchronizaciu vysledkov simulacie jednotlivych vlakien
    /**
     * Each returned copy runs in its own pool thread and is given this instance's callbacks and
     * delegates before it starts.
     */
    protected abstract ConcurrentSimulation createCopy();

    /**
     * The returned list is empty until the copies are created inside the simulation thread.
     */
    public List<ConcurrentSimulation> simulationList(){
        //ak sa nevyuzival wrapper
        if(singleThreadApplication)
            return Collections.singletonList(this);
            //v inom pripade sa vracia cela kolekcia instancii simulacii v danej chvili
        return simulationWrapper.simulationList;
    }

    /**
     Metóda na spustenie simulácie na daný čas a počet replikácii.
     @param replicationCount - počet replikácii simulácie
     @param simEndTime - čas simulácie ukončenia konkrétnej replikácie
     */
    @Override
    public void simulate(int replicationCount, double simEndTime){
        // The wrapper must exist before simEndTime can be stored in it.
        tryInitializeSimulationWrapper();
        if(singleThreadApplication)
            super.simulate(replicationCount, simEndTime);
        else {
            // startSimulation reads this value and hands it to every copy. simulate(int) then
            // calls tryInitializeSimulationWrapper again, but preparedForNewSimulation is still
            // true, so the same wrapper is kept.
            simulationWrapper.simEndTime = simEndTime;
            simulate(replicationCount);
        }
    }

    /**
     Metóda na spustenie simulácie daný počet replikácii.
     @param replicationCount - počet replikácii simulácie.
     */
    @Override
    public void simulate(int replicationCount){
        tryInitializeSimulationWrapper();
        // All work runs on a separate daemon thread, so simulate returns at once and does not keep
        // the JVM alive.
        Thread thread = new Thread(()->{
            if(singleThreadApplication)
                super.simulate(replicationCount);
            else {
                // This check runs inside the new thread, so the exception never reaches the caller
                // of simulate.
                if(replicationCount < 1) throw new IllegalArgumentException("Počet replikácií by mal byť rovný aspon 1");
                simulationWrapper.replicationCount = replicationCount;
                prepareSimulation();
                // The copies must exist before startSimulation, because it submits exactly the
                // copies that are in the list at that moment.
                createSimulationThreadInstances();
                simulationWrapper.startSimulation();
                // Blocks this coordinating thread until every copy has finished and counted the
                // latch down, on its own or after stopSimulation.
                awaitSimulationFinish(); //caka na dokoncenie vsetkych replikacii
                // Runs on the original instance rather than on a copy, so the end-of-simulation
                // handling happens once.
                simulationFinished();
            }
        });
        thread.setName("ABASim - simulation");
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Táto metóda inicializuje wrapper, ak nejde o jednovláknovú aplikáciu a wrapper neexistuje alebo už bol použitý
     */
    private void tryInitializeSimulationWrapper(){
        // A count of zero or less is rejected before any static state changes.
        if(getThreadCount() < 1) throw new IllegalArgumentException("Počet vlákien nesmie byť menší ako 1");
        singleThreadApplication = getThreadCount() == 1;
        //ak wrapper neexistuje alebo uz bol pouzity, vytvori sa novy
        if(!singleThreadApplication && (simulationWrapper == null || !simulationWrapper.preparedForNewSimulation)) {
            simulationWrapper = new ConcurrentSimulationWrapper(getResultSynchronizerSupplier(), getThreadCount());
            simulationWrapper.preparedForNewSimulation = true; //priznak, ze sa wrapper chysta na simulaciu
        }
    }

    /**
     *  Metoda tvori a inicializuje instancie simulacnych threadov a umiestnuje ich do wrappera ConcurrentSimulation
     */
    private void createSimulationThreadInstances(){
        // Creates threadCount copies, matching the latch count and the pool size, but no more
        // copies than replications: the latch is counted down for each copy left out.
        for(int i = 0; i < simulationWrapper.threadCount; ++i){
            if(i >= simulationWrapper.replicationCount){
                simulationWrapper.simulationsCountdown.countDown();
                continue;
            }
            //vytvori novu instanciu
            ConcurrentSimulation simulation = createCopy();
            // Events raised by the copies are routed to the handlers registered on this instance.
            addCallBacks(simulation); //zaregistruje callbacks
            registerDelegates(simulation); //zaregistruje delegatov tejto simulacie
            // Copies run at maximum speed.
            simulation.setMaxSimSpeed();
            simulationWrapper.simulationList.add(simulation); //pripoji instanciu do zoznamu
        }
    }

    /**
     * Registracia callbackov na instanciu simulacie
     * @param simulation instancia simulacie pre pripojenie
     */
    private void addCallBacks(Simulation simulation){
        simulation.onRefreshUI(_onRefreshUI);
        simulation.onReplicationWillStart(_onReplicationWillStart);
        simulation.onReplicationDidFinish(_onReplicationDidFinish);
    }

    /**
     * Zaregistruje delegatov tejto simulacie aj v danej instancii simulacie
     */
    private void registerDelegates(Simulation simulation){
        // Passes the base-class delegates of this instance, so each copy reports to the same
        // delegates.
        simulation.registerDelegates(super.delegates());
    }

    /**
     * Metoda nastavi cas konca replikacie a spusti simulovanie vo vlakne
     * @param simEndTime cas konca replikacie
     */
    private void simulateWhileRunning(double simEndTime){
        // Sets the copy's own end time before its loop starts, so every replication of that copy
        // ends at this time.
        _simEndTime = simEndTime;
        simulateWhileRunning();
    }

    /**
     * Replikacne telo spustenej simulacie
     */
    private void simulateWhileRunning(){
        // Returns without doing anything if this copy is already running, so the loop is never
        // entered twice.
        if(super.isRunning()) return;
        prepareSimulationThread();
        // The loop ends when replicationFinished calls the base stopSimulation, which clears the
        // running flag.
        while(super.isRunning()){
            prepareReplication();
            runReplication();
            replicationFinished();
        }
        simulationThreadFinished();
    }

    /**
     * Metoda caka na zavrsenie simulacie.
     */
    private void awaitSimulationFinish(){
        simulationWrapper.tryAwaitFinish();
    }

    /**
     * In the multi-thread mode this stops every copy; each copy counts the latch down when it has
     * finished and synchronized, which releases the waiting coordinator.
     */
    @Override
    public void stopSimulation() {
        if(singleThreadApplication)
            super.stopSimulation();
        else
            simulationWrapper.stopSimulation();
    }

    /**
     * Privatna metoda na ukoncenie konkretnej simulacie v danom simulacnom vlakne
     */
    private void stop() {
        // Calls the base method directly. The overridden stopSimulation would instead call back
        // into the wrapper, which loops over every copy.
        super.stopSimulation();
    }

    /**
     * Metoda navrati aktualny stav aktualnej replikacie z wrappera
     * @return - aktualna replikacia
     */
    @Override
    public int currentReplication(){
        // Returns the number of replications finished by all copies together, read under the
        // shared lock.
        if(singleThreadApplication)
            return super.currentReplication();
        synchronized (simulationWrapperlock) {
            return simulationWrapper.currentReplication;
        }
    }


    /**
     * Prednastavene udaje pred behom simulacie a taktiez aj pre vlakno
     */
    protected void prepareSimulationThread(){
        // Copies only set their running flag here, unless the simulation was already stopped; the
        // full prepareSimulation has already run once on the original instance.
        if(singleThreadApplication)
            super.prepareSimulation();
        else
            synchronized (simulationWrapperlock) {
                super.setRunning(!simulationWrapper.stopped);
            }
    }

    /**
     * Po skonceni replikacie synchronizuje vysledky a pocitadlo replikacii vo wrapperi
     */
    @Override
    protected void replicationFinished() {
        if(singleThreadApplication)
            super.replicationFinished();
        else
            synchronized (simulationWrapperlock) {
                //prida aktualnu replikaciu do synchronizatora
                if (simulationWrapper.resultsSynchronizer != null)
                    simulationWrapper.resultsSynchronizer.synchronizeAfterReplication(this);
                // One shared counter of finished replications across all copies.
                simulationWrapper.currentReplication++;
                //ak zostava menej replikacii nez je vlakien, vlakno konci simulaciu
                if (simulationWrapper.currentReplication > simulationWrapper.replicationCount - simulationWrapper.threadCount)
                    super.stopSimulation();
                // Called inside the lock, so the base replication-end handling of different copies
                // never overlaps.
                super.replicationFinished();
            }
    }

    /**
     * Vlakno skoncilo s behom simulacie
     */
    protected void simulationThreadFinished(){
        if(singleThreadApplication)
            super.simulationFinished();
        else {
            synchronized (simulationWrapperlock) {
                // Clears the running flag and both end times. The shared end time is cleared by
                // whichever copy finishes first.
                super.setRunning(false);
                _simEndTime = null;
                simulationWrapper.simEndTime = null;
                //synchronizacia vysledkov po skonceni simulacie vo vlakne
                if (simulationWrapper.resultsSynchronizer != null)
                    simulationWrapper.resultsSynchronizer.synchronizeAfterSimulation(this);
                // Counted down only now, so the coordinator finishes after every copy has synchronized.
                simulationWrapper.simulationsCountdown.countDown();
            }
        }
    }

    /**
     * Ukonci simulaciu a oznaci wrapper ako pouzity
     */
    @Override
    protected void simulationFinished() {
        // Marks the wrapper as used before the delegates are told, so the next simulate, even one
        // started from their notification, builds a fresh pool, latch, counter and copy list.
        if(simulationWrapper!=null)
            simulationWrapper.preparedForNewSimulation = false;
        super.simulationFinished();
    }

    /**
     * Vrati synchronizovane vysledky, alebo null ak simulacia este bezi
     */
    public ResultsSynchronizer getResults(){
        // Throws in single-thread mode, and also when the supplier was null or returned null.
        if(singleThreadApplication || simulationWrapper.resultsSynchronizer == null)
            throw new UnsupportedOperationException("Implementácia triedy ResultsSynchronizer nebola špecifikovaná, prípadne nebola potrebná");
        //ak simulacia bezi, vysledky sa nevracaju
        if(super.isRunning())
            return null;

        // All copies fed this same synchronizer object.
        return simulationWrapper.resultsSynchronizer;
    }

    /**
     *  Staticky wrapper so zdielanymi udajmi paralelne beziacich instancii simulacie,
     *  obsahuje pool vlakien a synchronizator vysledkov simulacie
     */
    private static class ConcurrentSimulationWrapper {
        //vysledky synchronizacie simulacie
        final ResultsSynchronizer resultsSynchronizer;

        //pool vlakien simulacie
        final ExecutorService simulationsThreadPool;
        //odpocitavanie dokoncenych vlakien
        final CountDownLatch simulationsCountdown;
        //celkovy pocet replikacii simulacie
        int replicationCount;
        //aktualna replikacia
        int currentReplication;
        //pocet povolenych paralelnych vlakien
        final int threadCount;
        //pocet nezavislych kopii simulacie (objekty, ktore pobezia v simulacnom vlakne)
        final List<ConcurrentSimulation> simulationList;
        //cas konca replikacie
        Double simEndTime;
        //true ak sa objekt chysta na novu simulaciu
        boolean preparedForNewSimulation;
        //true po zastaveni simulacie, kopie spustene neskor uz nebezia
        boolean stopped;

        /**
         * The synchronizer is created once here, so every copy adds its results to the same
         * object.
         */
        public ConcurrentSimulationWrapper(Supplier<ResultsSynchronizer> supplier, int threadCount){
            resultsSynchronizer = supplier == null ? null : supplier.get();
            this.threadCount = threadCount;
            // The pool has one thread per copy, so all copies run at the same time.
            simulationsThreadPool = Executors.newFixedThreadPool(threadCount);
            // The latch starts at one count per copy; tryAwaitFinish returns when it reaches zero.
            simulationsCountdown = new CountDownLatch(threadCount);
            currentReplication = 0;
            // Copied on write, so a stop can walk the list while copies are still being added.
            simulationList = new CopyOnWriteArrayList<>();
        }

        public void startSimulation(){
            // Read once here: the first copy to finish clears the shared end time, maybe before
            // another copy's task has started.
            Double endTime = simEndTime;
            //kazda instancia simulacie sa spusti vo vlastnom vlakne poolu
            simulationList.forEach(sim ->{
                Runnable simulationRunner = sim::simulateWhileRunning;
                // Uses the overload that sets the end time only when simulate was called with one;
                // otherwise the copy runs with no end time.
                if(endTime != null) simulationRunner = () -> sim.simulateWhileRunning(endTime);
                simulationsThreadPool.submit(simulationRunner);
            });
            // The pool still finishes the tasks already submitted but accepts no new ones, so a
            // wrapper can start only once.
            simulationsThreadPool.shutdown();
        }

        public void stopSimulation(){
            // Set first, so a copy that is added or starts its loop after this walk does not run.
            synchronized (simulationWrapperlock) {
                stopped = true;
            }
            for(ConcurrentSimulation sim : simulationList){
                sim.stop();
            }
        }

        public void tryAwaitFinish(){
            try {
                simulationsCountdown.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without waiting, so simulationFinished
                // then runs while copies may still be working.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        }
    }
}
