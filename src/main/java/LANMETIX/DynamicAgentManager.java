package LANMETIX;

/**
 * Trieda reprezentuje manazera dynamickeho agenta.
 *
 */
public abstract class DynamicAgentManager extends CommonManager
{
    /**
     * Kontruktor triedy.
     * @param id ID manazera.
     * @param mySim Simulacny objekt, v ktorom sa manazer nachadza.
     * @param myAgent Agent, v ktorom sa manazer nachadza.
     */
    public DynamicAgentManager(int id, Simulation mySim, DynamicAgent myAgent) 
    {
        // The base constructor assigns the manager before the codes below are registered, since
        // addOwnMessage requires it.
        super(id, mySim, myAgent);
        myAgent.addOwnMessage(IdList.goal);
        myAgent.addOwnMessage(IdList.cancel);
    }

    /**
     * Oznami otcovi dynamickeho agenta ukoncenie cinnosti. Kod spravy sa
     * nastavi na done.
     * @param message Lokalna sprava dynamickeho agenta.
     */
    public void done(MessageForm message)
    {
        message.setCode(IdList.done);
        message.setLastPost(MessageForm.PostType.done);
        // The parent is read at send time, so after a transfer the message goes to the new parent.
        message.setAddressee(myAgent().parent());
        deliverMessage(message);
    }
    
    /**
     * Posle otcovi dynamickeho agenta spravu typu transfer. Kod spravy sa
     * nastavi na transfer.
     * @param message Lokalna sprava dynamickeho agenta.
     */
    public void transfer(MessageForm message)
    {
        message.setCode(IdList.transfer);
        message.setLastPost(MessageForm.PostType.transfer);
        message.setAddressee(myAgent().parent());
        // The parent is resolved when sending; the agent must have a parent here.
        deliverMessage(message);
    }
    
    /** Vrati agenta, do ktoreho je tato komponenta zaradena. */
    @Override
    public DynamicAgent myAgent()
    {
        return (DynamicAgent)_myAgent;
    }    

}
