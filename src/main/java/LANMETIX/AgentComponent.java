package LANMETIX;

/**
 * Spolocny predok komponent (manazer, akcia, asistent), ktore patria
 * jednemu agentovi.
 *
 */
public abstract class AgentComponent extends SimComponent
{

    /** Agent, v ktorom sa tato komponenta nachadza. */
    protected CommonAgent _myAgent;

    /**
     * Konstruktor triedy.
     * @param id ID tejto komponentu.
     * @param mySim Simulacia, v ktorej sa tato komponenta nachadza.
     * @param myAgent Agent, v ktorej sa tato komponenta nachadza.
     */
    public AgentComponent(int id, Simulation mySim, CommonAgent myAgent)
    {
        super(id, mySim);
        // The owner is fixed at construction; a component cannot move to another agent.
        _myAgent = myAgent;
    }
    
    /**
     * Vrati agenta, v ktorej sa tato komponenta nachadza.
     * @return Agent tejto komponenty.
     */
    public CommonAgent myAgent()
    {
        return _myAgent;
    }
    
    /** Pripravi simulaciu na spustenie replikacie. Implementacia je prazdna. */
    public void prepareReplication()
    {
        
    }

}
