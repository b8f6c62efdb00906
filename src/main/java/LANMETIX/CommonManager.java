package LANMETIX;

import OSPExceptions.CausalityViolationException;
import OSPExceptions.InvalidAdresseeForExecuteException;
import OSPExceptions.MessageCodeNotRegisteredException;
import OSPExceptions.SimException;

import LanneDor.PetriNet;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Spolocny predok manazerov, ktory spracovava a deleguje spravy agenta.
 * Kazdy agent ma jedneho manazera.
 *
 */
public abstract class CommonManager extends MsgComponent
{

    /** Zoznam sprav manazera. */
    private Set<Integer> _ownMessages;
    /** Petriho siet agenta. */  
    private PetriNet _petriNet;

    /**
     * Konstruktor triedy.
     * @param id ID manazera.
     * @param mySim Simulacny objekt, v ktorom je manazer vytvoreny.
     * @param myAgent Agent, v ktorom sa manazer nachadza.
     */
    public CommonManager(int id, Simulation mySim, CommonAgent myAgent)
    {
        // The manager binds itself to the agent, replacing any earlier manager of that agent.
        super(id, mySim, myAgent);
        myAgent.setManager(this);
        _ownMessages = new HashSet<>();
        _petriNet = null;
    }

    /** Spracovava spravy v poste agenta, pre ktoreho je alokovany. */
    void processMessagesInMailBox()
    {
        // Empties the mailbox completely, including messages that are added while it is being
        // processed.
        while (myAgent().myMessageCount() != 0)
        {
            //--pop
            MessageForm message = myAgent().postman().popMessage();
            //--check message code
            if (!ownMessages().contains(message.code()))
                    throw new MessageCodeNotRegisteredException("Message with code "
                                   + message.code() + " can't be processed by "
                                   + message.addressee());
            //--deliver
            if (myAgent().continualAssistants().contains(message.addressee()))
                ((ContinualAssistant)message.addressee()).processMessage(message);
            else if (message instanceof SystemMessage)
                handleSystemMessage(message);
            else
            {
                // A dynamic agent handed over, entrusted or returned is the message's served object.
                if (message.code() == IdList.handoverDA || message.code() == IdList.entrustDA
                    || message.code() == IdList.returnDA)
                    ((Agent)myAgent()).addDynamicAgent((DynamicAgent)message.servedObject());
                if (_petriNet != null && message.servedObject() != null)
                    _petriNet.acceptMessage(message);
                processMessage(message);
            }
        }
    }
    
    /**
     * Posle spravu typu request agentovi, ktory je jej adresatom. Tento agent
     * sa ulozi do zasobnika spravy, aby mu mohla byt vratena odpoved.
     * @param message Sprava, ktoru tento manazer posiela.
     */
    public void request(MessageForm message)
    {
        // Only full agents can be requested; dynamic agents and assistants are rejected.
        if (!(message.addressee() instanceof Agent))
                throw new SimException("The addressee of an Request post type "
                                       + "must be a controlling agent");
        // The sender is pushed on the message stack so that Manager.response can pop it as the
        // reply addressee.
        message.stack().push(myAgent());
        message.setLastPost(MessageForm.PostType.request);
        deliverMessage(message);
    }
    
    /**
     * Spusti kontinualneho asistenta, ktory je adresatom spravy. Kod spravy
     * sa nastavi na start.
     * @param message Sprava, ktoru tento manazer posiela.
     */
    public void startContinualAssistant(MessageForm message)
    {
        message.setCode(IdList.start);
        message.setLastPost(MessageForm.PostType.start);
        deliverMessage(message);
    }
 
    /**
     * Prerusi kontinualneho asistenta, ktory je adresatom spravy. Kod spravy
     * sa nastavi na breakCA.
     * @param message Sprava, v ktorej bol v mene manazera poslany signal
     *                prerusenia asistenta.
     */
    public void breakContinualAssistant(MessageForm message)
    {
        message.setCode(IdList.breakCA);
        message.setLastPost(MessageForm.PostType.breakAssistant);
        deliverMessage(message);
    }
    
    /**
     * Okamzite vykona okamziteho asistenta, ktory je adresatom spravy.
     * @param message Sprava poslana asistentovi.
     */
    public void execute(MessageForm message)
    {
        // Runs synchronously with no mailbox and no time advance; any other addressee type is an
        // error.
        if (message.addressee() instanceof InstantAssistant)
            ((InstantAssistant)message.addressee()).execute(message);
        else
            throw new InvalidAdresseeForExecuteException("Can't deliver message using execute post type. "
                    + "Message adderssee " + message.addressee() + " is not an InstantAssistant.");
    }
    
    public PetriNet petriNet()
    {
        return _petriNet;
    }

    public void loadPetriNet(String filename, Map<String, Long> petriNetValueToCodeMap)
    {  
        try
        {  
            _petriNet = new PetriNet(myAgent(), filename, petriNetValueToCodeMap);
        }
        catch (Exception ex)
        {
            // A load failure is only reported on stderr and leaves the agent without a petri net,
            // so the simulation still runs.
            _petriNet = null;
            System.err.println("Failed to load petri net: "+ex.getMessage());
        }
    }
    
    public void loadPetriNet(String filename)
    {
        loadPetriNet(filename, mySim().petriNetValueToCodeMap());
    }
        
    public void removePetriNet()
    {
        _petriNet = null;
    }
    
    /**
     * Dorucí spravu do posty agenta.
     * @param message Dorucovana sprava.
     */
    void deliverMessageToMailBox(MessageForm message)
    {
        myAgent().postman().deliverMessage(message);
    }
    
    /**
     * Zaradi spravu do kalendara prostrednictvom nadradeneho agenta.
     * @param message Sprava premiestnovana do nadradeneho agenta.
     */
    void addMessageToCalendar(MessageForm message)
    {
        // No tolerance is allowed here, unlike the Manager override, which accepts 1e-9 below the
        // current time.
        if (message.deliveryTime() < mySim().currentTime())
            throw new CausalityViolationException("Can't send a message to the past (Sim"
                    + " time is " + mySim().currentTime() + " while the delivery time of"
                    + " the message is " + message.deliveryTime() + ")");
        // Dynamic agents pass the message to their parent's manager, which continues toward the
        // root.
        myAgent().parent().manager().addMessageToCalendar(message);
    }
    
    /**
     * Zoznam vlastnych sprav manazera.
     * @return Zoznam sprav.
     */
    Set<Integer> ownMessages()
    {
        return _ownMessages;
    }

    private void handleSystemMessage(MessageForm message)
    {
        // Codes that match no case are ignored.
        switch (message.code())
        {
            case IdList.startSlowdown:
                {
                    mySim().setSimSpeed(((SystemMessage)message).interval,
                                        ((SystemMessage)message).duration);
                    break;
                }
            case IdList.stopSim:
                mySim().stopSimulation();
                break;
            case IdList.pauseSim:
                mySim().pauseSimulation();
                break;
            case IdList.stopReplication:
                mySim().stopReplication();
                break;
        }
    }
    
    /** Vrati typ komponenty. */
    @Override
    public ComponentType componentType()
    {
        // Managers report the type reasoner.
        return ComponentType.reasoner;
    }
    
}
