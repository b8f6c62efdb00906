package LANMETIX;

import OSPExceptions.CantResendAScheduledMessageException;
import OSPExceptions.NegativeDurationException;

/**
 * Trieda predstavujuca kontinualneho asistenta, komponentu, ktorej cinnost
 * moze trvat nenulovy simulacny cas.
 *
 */
public abstract class ContinualAssistant extends MsgComponent
{

    /**
     * Kontruktor triedy.
     * @param id ID asistenta.
     * @param mySim Simulacny objekt, v ktorom sa nachadza asistent.
     * @param myAgent Agent, v ktorom je asistent vytvarany.
     */
    public ContinualAssistant(int id, Simulation mySim, CommonAgent myAgent)
    {
        super(id, mySim, myAgent);
        // Registration in the agent happens before the codes below are added, and the agent's
        // manager must already exist.
        myAgent.continualAssistants().add(this);
        myAgent().addOwnMessage(IdList.start);
        myAgent().addOwnMessage(IdList.finish);
        myAgent().addOwnMessage(IdList.breakCA);
    }
    
    /**
     * Naplanuje dorucenie spravy samemu sebe po uplynuti zadaneho
     * simulacneho casu.
     * @param duration Dlzka trvania cakania.
     * @param message Sprava, ktora bola asistentovi dorucena.
     */
    public void hold(double duration, MessageForm message)
    {
        // A duration of zero is allowed and schedules delivery at the current time.
        if (duration < 0)
            throw new NegativeDurationException("Duration can't be negative (" 
                                                + duration + ")");
        // A message already in the calendar cannot be scheduled again until it has been delivered.
        if (message.isScheduled())
                throw new CantResendAScheduledMessageException("Can't schedule "
                    + "a message that is allredy sheduled to be delivered in "
                    + "the future (scheduled time: " + message.deliveryTime() + ")");
        message.setSender(this);
        // Both sender and addressee are set to this assistant, so the message comes back to it
        // when the time has passed.
        message.setAddressee(this);
        message.setLastPost(MessageForm.PostType.hold);
        // For example, current time 10.0 plus duration 2.5 gives delivery time 12.5.
        message.setDeliveryTime(mySim().currentTime() + duration);
        myAgent().manager().addMessageToCalendar(message);
    }
    
    /**
     * Oznami svojmu agentovi, ze skoncil. Kod spravy sa nastavi na "finish".
     * @param message Sprava, ktora bola asistentovi dorucena.
     */
    public void assistantFinished(MessageForm message)
    {
        message.setCode(IdList.finish);
        // The reply always goes to this assistant's own agent.
        message.setAddressee(myAgent());
        message.setLastPost(MessageForm.PostType.finish);
        deliverMessage(message);
    }
    
    /**
     * Posle spravu typu notice svojmu agentovi.
     * @param message Sprava, ktora bola asistentovi dorucena.
     */
    @Override
    public void notice(MessageForm message)
    {
        message.setAddressee(myAgent());
        message.setLastPost(MessageForm.PostType.notice);
        deliverMessage(message);
    }   

}
