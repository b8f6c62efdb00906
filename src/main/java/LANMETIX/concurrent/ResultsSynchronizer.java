package LANMETIX.concurrent;

/**
 * Abstraktna trieda na synchronizaciu vysledkov simulacie beziacej v osobitnom vlakne.
 */
public abstract class ResultsSynchronizer{
    /**
     * Metoda, kde sa pridaju nazbierane hodnoty za jednu replikaciu
     * @param sim simulacia, ktorej data sa pridavaju
     */
    public abstract void synchronizeAfterReplication(ConcurrentSimulation sim);

    /**
     * Metoda pre finalnu synchronizaciu simulacie
     * @param sim simulacia, ktorej data sa pridavaju
     */
    public abstract void synchronizeAfterSimulation(ConcurrentSimulation sim);
}
