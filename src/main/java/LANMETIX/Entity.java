package LANMETIX;

/**
 * Trieda predstavujuca entitu simulacie.
 *
 */
public class Entity extends SimComponent
{
    /** Posledne pridelene ID. */
    private static int _nextId = 0;

    /**
     * Konstruktor triedy. ID sa prideli automaticky.
     * @param mySim Simulacny objekt, v ktorom je entita vytvorena.
     */
    public Entity(Simulation mySim)
    {
        // The shared counter starts at 0, so automatic ids run 1, 2, 3; it is not thread-safe and
        // never resets between replications.
        super(++_nextId, mySim);
    }
    
    /**
     * Konstruktor triedy.
     * @param id ID entity, nastavovane priamo pouzivatelom.
     * @param mySim Simulacny objekt, v ktorom je entita vytvorena.
     */
    public Entity(int id, Simulation mySim)
    {
        // Ids set by the user are not checked against the counter, so they can clash with
        // automatic ones.
        super(id, mySim);
    }

    /** Vrati typ komponenty. */
    @Override
    public ComponentType componentType()
    {
        return ComponentType.entity;
    }
    
}
