package LANMETIX;

/**
 * Spolocny predok vsetkych komponent simulacie (agentov, manazerov,
 * asistentov, entit).
 *
 */
public abstract class SimComponent
{

    /** ID komponenty. */
    private int _id;
    /** Simulacia, v ktorej sa komponenta nachadza. */
    private Simulation _mySim;

    /**
     * Konstruktor triedy.
     * @param id ID komponenty.
     * @param mySim Simulacia, v ktorej sa komponenta nachadza.
     */
    public SimComponent(int id, Simulation mySim)
    {
        _id = id;
        _mySim = mySim;
    }

    /**
     * Vrati ID komponenty.
     * @return ID komponenty.
     */
    public int id()
    {
        return _id;
    }

    /**
     * Vrati simulaciu, v ktorej sa komponenta nachadza.
     * @return Simulacia komponenty.
     */
    public Simulation mySim()
    {
        return _mySim;
    }

    /** Vrati typ komponenty. */
    public abstract ComponentType componentType();

}
