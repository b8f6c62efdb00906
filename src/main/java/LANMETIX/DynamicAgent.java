package LANMETIX;

/**
 * Trieda predstavujuca dynamickeho agenta, ktory sa moze presuvat medzi
 * agentmi.
 *
 */
public abstract class DynamicAgent extends CommonAgent
{
    /**
     * Konstruktor triedy.
     * @param id ID agenta.
     * @param mySim Simulacny objekt, v ktorom je agent vytvoreny.
     * @param parent Otec dynamickeho agenta.
     */
    public DynamicAgent(int id, Simulation mySim, Agent parent)
    {
        // The parent's dynamic agent map is not updated here; use Agent.addDynamicAgent for that.
        super(id, mySim, parent);
    }

    /** Vrati typ komponenty. */
    @Override
    public ComponentType componentType()
    {
        // Dynamic agents report their own component type, separate from full agents.
        return ComponentType.dynamicAgent;
    }

}
