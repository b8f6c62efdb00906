/*
 * Manager of a static Agent: it registers the framework codes such an agent accepts, sends
 * request, response, dynamic-agent, goal and cancel posts, and drives mailbox processing over its
 * subtree. Request and entrust push an agent onto the message stack, and response and return pop
 * it, so replies retrace the path. Calendar insertions climb parent managers to the agent owning a
 * TimeManager, whose calendar deliverMessageFromCalendar drains.
 */
package LANMETIX;

import OSPExceptions.CausalityViolationException;
import OSPExceptions.ManagerNotCreatedException;
import OSPExceptions.MessageCantBeProcessedException;
import OSPExceptions.SimException;

import java.util.HashSet;
import java.util.Set;

/**
 * Trieda predstavuje manazera agenta, ktory je zodpovedny za spracovanie a
 * delegovanie sprav.
 *
 */
public abstract class Manager extends CommonManager
{

    /** Zoznam sub-sprav. */
    private Set<Integer> _subMessages;

    /**
     * Konštruktor triedy.
     * @param id ID manazera.
     * @param mySim Simulacny objekt, v ktorom sa manazer nachadza.
     * @param myAgent Agent, v ktorom sa manazer nachadza.
     */
    public Manager(int id, Simulation mySim, Agent myAgent)
    {
        super(id, mySim, myAgent);
        _subMessages = new HashSet<>();
        // Agent.addOwnMessage also adds each code to every ancestor's sub-messages through their
        // managers, so the parent's manager must exist before this constructor runs.
        myAgent().addOwnMessage(IdList.done);
        myAgent().addOwnMessage(IdList.transfer);
        myAgent().addOwnMessage(IdList.handoverDA);
        myAgent().addOwnMessage(IdList.entrustDA);
        myAgent().addOwnMessage(IdList.returnDA);
    }
    /**
     * Vrati spravu ako odpoved na request. Adresat sa vyberie zo zasobnika
     * spravy.
     * @param message Sprava, ktoru tento manazer posiela.
     */
    public void response(MessageForm message)
    {
        // Gets the agent pushed by the matching request; nested requests unwind last in, first
        // out.
        SimComponent addressee = message.stack().pop();
        if (addressee == null)
            throw new SimException("Adresát response správy nebol nájdený");
        message.setAddressee(addressee);
        message.setLastPost(MessageForm.PostType.response);
        deliverMessage(message);
    }
    /**
     * Odovzda dynamickeho agenta adresatovi spravy.
     * @param message Lokalna sprava spravovaneho dynamickeho agenta.
     */
    public void handoverDynamicAgent(MessageForm message)
    {
        // The receiving manager sees this code and moves the served object, which must be a
        // DynamicAgent, into its own agent.
        message.setCode(IdList.handoverDA);
        message.setLastPost(MessageForm.PostType.handoverDA);
        deliverMessage(message);
    }
    
    public void entrustDynamicAgent(MessageForm message)
    {
        // returnDynamicAgent on the receiving side pops this agent to send the dynamic agent back.
        message.stack().push(myAgent()); //komu ho vratit
        message.setCode(IdList.entrustDA);
        message.setLastPost(MessageForm.PostType.entrustDA);
        deliverMessage(message);
    }
    
    public void returnDynamicAgent(MessageForm message)
    {
        message.setAddressee(message.stack().pop());
        message.setCode(IdList.returnDA);
        message.setLastPost(MessageForm.PostType.returnDA);
        deliverMessage(message);
    }
    
    /**
     * Posle dynamickemu agentovi spravu s kodom goal.
     * @param message Sprava pre dynamickeho agenta.
     */
    public void goalDynamicAgent(MessageForm message)
    {
        message.setCode(IdList.goal);
        message.setLastPost(MessageForm.PostType.goal);
        deliverMessage(message);
    }
    
    public void cancelDynamicAgent(MessageForm message)
    {
        message.setCode(IdList.cancel);
        message.setLastPost(MessageForm.PostType.cancel);
        deliverMessage(message);
    }
    
    @Override
    void processMessagesInMailBox()
    {
        try
        {
            // Repeats until the subtree, including dynamic agents, is empty, because handling one
            // mailbox can post into another already drained in this pass.
            while (myAgent().allMessageCount() != 0)
            {
                super.processMessagesInMailBox();
                for (DynamicAgent d : myAgent().dynamicAgentList())
                    d.manager().processMessagesInMailBox();  
                for (Agent a : myAgent().children())
                    a.manager().processMessagesInMailBox();
            }
        }
        catch (NullPointerException ex)
        {
            // Turns a NullPointerException into ManagerNotCreatedException when a direct dynamic
            // agent or child has no manager; otherwise rethrows it.
            for (DynamicAgent d : myAgent().dynamicAgentList())
                if (d.manager() == null)
                    throw new ManagerNotCreatedException("Manager of dynamic agent "
                                                      + d + " is null");
            for (Agent a : myAgent().children())
                if (a.manager() == null)
                    throw new ManagerNotCreatedException("Manager of agent "
                                                      + a + " is null");
            throw ex;
        }
    }
    
    /**
     * Tolerates 1e-9 of rounding: at current time 10.0, 9.9999999995 is accepted but 9.99 throws.
     * Without its own TimeManager the message goes up through parent managers; the Agent
     * constructor creates one only for a parentless agent.
     */
    @Override
    void addMessageToCalendar(MessageForm message)
    {
        //mala tolerancia kvoli zaokruhlovacim chybam casu
        if (message.deliveryTime() < mySim().currentTime() - 1e-9)
            throw new CausalityViolationException("Can't send a message to the past (Sim"
                    + " time is " + mySim().currentTime() + " while the delivery time of"
                    + " the message is " + message.deliveryTime() + ")");
        if (myAgent().timeManager() != null)
            myAgent().timeManager().addMessageToCalendar(message);
        else
        {
            if (myAgent().parent() != null)
                myAgent().parent().manager().addMessageToCalendar(message);
            else
                throw new MessageCantBeProcessedException("Boss can't delegate the message to its parent");
        }
    }
    
    /**
     * Needs a TimeManager on this agent. Sets time to the earliest delivery time and delivers each
     * message with exactly that time: with 5.0, 5.0 and 7.0 queued, time becomes 5.0, two messages
     * reach the mailbox and 7.0 waits.
     */
    void deliverMessageFromCalendar()
    {
        if (myAgent().timeManager().hasMessage())
        {
            double time = myAgent().timeManager().nextDeliveryTime();
            mySim().setCurrentTime(time);
            while (myAgent().timeManager().hasMessage() && 
                   time == myAgent().timeManager().nextDeliveryTime())
            {
                MessageForm message = myAgent().timeManager().popMessage();
                myAgent().postman().deliverMessage(message);
            }
        }
    }
    
    /**
     * Zoznam subsprav manazera.
     * @return Mnozina jeho subsprav.
     */
    Set<Integer> subMessages()
    {
        return _subMessages;
    }

    @Override
    public Agent myAgent()
    {
        return (Agent)_myAgent;
    }
    

}
