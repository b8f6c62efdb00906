package LANMETIX;

/**
 * Trieda predstavujuca radcu, okamzitu komponentu agenta.
 *
 */
public abstract class Adviser extends InstantAssistant
{

    /**
     * Konstruktor triedy.
     * @param id ID radcu.
     * @param mySim Sim v ktorom sa radca nachadza.
     * @param myAgent Agent, v ktorom sa radca nachadza.
     */
    public Adviser(int id, Simulation mySim, CommonAgent myAgent)
    {
        // The base constructor appends this adviser to the agent's instant assistant list.
        super(id, mySim, myAgent);
    }
    
    /** Vrati typ komponenty. */
    @Override
    public ComponentType componentType()
    {
        // Tells advisers apart from actions, which share the same base class.
        return ComponentType.adviser;
    }

}
