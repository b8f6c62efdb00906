package LANMETIX;

/**
 * Urcenie typu komponenty.
 *
 */
public enum ComponentType
{
    /** Akcia. */
    action, 
    /** Radca. */
    adviser,
    /** Dotaz. */
    query,
    /** Proces. */
    process,
    /** Planovac. */
    scheduler,
    /** Monitor. */
    monitor,
    /** Interna komponenta. */
    internal,
    /** Agent. */
    agent,
    /** Dynamicky agent. */
    dynamicAgent,
    /** Manazer. */
    reasoner,
    /** Entita. */
    entity
}
