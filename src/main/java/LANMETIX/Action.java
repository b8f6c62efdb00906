package LANMETIX;

/**
 * Trieda predstavujuca akciu, okamzitu komponentu agenta.
 *
 */
public abstract class Action extends InstantAssistant
{

    /**
     * Konstruktor triedy.
     * @param id ID akcie.
     * @param mySim Sim v ktorom sa akcia nachadza.
     * @param myAgent Agent, v ktorom sa akcia nachadza.
     */
    public Action(int id, Simulation mySim, CommonAgent myAgent)
    {
        // The base constructor appends this action to the agent's instant assistant list.
        super(id, mySim, myAgent);
    }
    
    /** Vrati typ komponenty. */
    @Override
    public ComponentType componentType()
    {
        // Tells actions apart from advisers, which share the same base class.
        return ComponentType.action;
    }

}
