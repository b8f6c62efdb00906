/*
 * Tests message passing between the agents and assistants of a TestModel: request, response and
 * notice, a continual assistant's hold, finish and break, the errors that hold and the calendar
 * raise, instant assistants run through execute, the yellow pages, and entities as served objects.
 * Each test installs a start action and a handler, then logs what reaches each receiver.
 */
package LANMETIX;

import static LANMETIX.TestModel.message;
import static org.junit.jupiter.api.Assertions.*;

import OSPExceptions.CantResendAScheduledMessageException;
import OSPExceptions.CausalityViolationException;
import OSPExceptions.InvalidAdresseeForExecuteException;
import OSPExceptions.MessageCodeNotRegisteredException;
import OSPExceptions.NegativeDurationException;
import OSPExceptions.SimException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MessagingTest
{
    /** Logs "receiver's id: code from sender's id at time" for every message handled. */
    private static String entry(MsgComponent receiver, MessageForm message)
    {
        // The clock reading shows whether a step happened at once or after a hold.
        return receiver.id() + ": " + message.code() + " from " + message.sender().id()
               + " at " + receiver.mySim().currentTime();
    }

    @Test
    void requestResponseAndNotice()
    {
        TestModel model = new TestModel();
        List<String> log = new ArrayList<>();
        // The boss manager (11) sends a request to child; child's manager (12) responds, and the
        // boss then sends a notice to other's manager (13).
        model.start = m -> m.bossManager.request(message(1, m.child));
        model.handler = (receiver, message) ->
        {
            log.add(entry(receiver, message));
            if (receiver == model.childManager)
                model.childManager.response(message);
            else if (receiver == model.bossManager)
            {
                message.setCode(2);
                message.setAddressee(model.other);
                model.bossManager.notice(message);
            }
        };
        model.simulate(1);
        // The senders are the agents 1 and 2, the receivers are their managers, and every step
        // happens at time 0.
        assertEquals(List.of("12: 1 from 1 at 0.0", "11: 1 from 2 at 0.0", "13: 2 from 1 at 0.0"), log);

        // A request goes to controlling agents only; a code the addressee never registered stops the run.
        assertThrows(SimException.class, () -> model.bossManager.request(message(1, model.process)));
        model.start = m -> m.bossManager.notice(message(99, m.child));
        assertThrows(MessageCodeNotRegisteredException.class, () -> model.simulate(1));
    }

    @Test
    void continualAssistantHoldsNoticesAndFinishes()
    {
        TestModel model = new TestModel();
        List<String> log = new ArrayList<>();
        model.start = m -> m.childManager.startContinualAssistant(message(0, m.process));
        model.handler = (receiver, message) ->
        {
            log.add(entry(receiver, message));
            if (message.code() == IdList.start)
            {
                message.setCode(1);
                // Holding for 2.5 sends the message back to the process itself at time 2.5.
                model.process.hold(2.5, message);
            }
            else if (receiver == model.process && message.code() == 1)
            {
                // The copy goes to the manager as a notice, while the original becomes the finish
                // message.
                MessageForm copy = message.createCopy();
                model.process.notice(copy);
                model.process.assistantFinished(message);
            }
            else if (message.code() == IdList.finish)
            {
                // The manager knows which assistant finished; it can break it as well.
                assertSame(model.process, message.sender());
                message.setAddressee(model.process);
                model.childManager.breakContinualAssistant(message);
            }
        };
        model.simulate(1);
        // The break comes from the child agent, 2, at the same time 2.5.
        assertEquals(List.of("21: " + IdList.start + " from 2 at 0.0", "21: 1 from 21 at 2.5",
                             "12: 1 from 21 at 2.5", "12: " + IdList.finish + " from 21 at 2.5",
                             "21: " + IdList.breakCA + " from 2 at 2.5"), log);
    }

    @Test
    void holdRefusesNegativeDurationsScheduledMessagesAndThePast()
    {
        TestModel model = new TestModel();
        MessageForm message = message(1, model.process);
        assertThrows(NegativeDurationException.class, () -> model.process.hold(-1, message));
        model.process.hold(1, message);
        assertTrue(message.isScheduled());
        // A held message stays in the calendar until it is delivered, so a second hold is refused.
        assertThrows(CantResendAScheduledMessageException.class, () -> model.process.hold(1, message));

        MessageForm past = message(1, model.process);
        // A delivery time of -1 lies before the current time 0.
        past.setDeliveryTime(-1);
        assertThrows(CausalityViolationException.class, () -> model.childManager.addMessageToCalendar(past));

        // A message left in the calendar when a replication ends can be held again in the next one.
        MessageForm kept = message(1, model.process);
        model.start = m -> m.process.hold(3, kept);
        // End time 2.2 ends the first replication before the delivery at 3; the hold of the same
        // message in the second replication must not throw.
        model.simulate(2, 2.2);
        assertEquals(2, model.currentReplication());
    }

    @Test
    void executeRunsInstantAssistantsAtOnce()
    {
        TestModel model = new TestModel();
        List<String> log = new ArrayList<>();
        Action action = new Action(31, model, model.child)
        {
            @Override
            public void execute(MessageForm message)
            {
                log.add("action " + message.code());
            }
        };
        Adviser adviser = new Adviser(32, model, model.child)
        {
            @Override
            public void execute(MessageForm message)
            {
                log.add("adviser " + message.code());
            }
        };
        // Both assistants run at once, so the log is complete when execute returns.
        model.childManager.execute(message(1, action));
        model.childManager.execute(message(2, adviser));
        assertEquals(List.of("action 1", "adviser 2"), log);
        // Construction with model.child registers the adviser under its id 32.
        assertSame(adviser, model.child.findAssistant(32));
        assertThrows(InvalidAdresseeForExecuteException.class,
                     () -> model.childManager.execute(message(1, model.process)));
    }

    @Test
    void yellowPagesListTheAgentsOfEachNonSystemCode()
    {
        TestModel model = new TestModel();
        model.other.addOwnMessage(7);
        // Code 1 lists boss, child and other in that order; code 7 lists only other, which added
        // it.
        assertEquals(List.of(model.boss, model.child, model.other), model.yellowPages().providers(1));
        assertEquals(List.of(model.other), model.yellowPages().providers(7));
        assertTrue(model.yellowPages().providers(IdList.start).isEmpty());
    }

    @Test
    void entitiesAreServedObjectsOfMessages()
    {
        TestModel model = new TestModel();
        Entity first = new Entity(model);
        Entity second = new Entity(model);
        // Entity ids given without an explicit value are consecutive.
        assertEquals(first.id() + 1, second.id());
        assertEquals(42, new Entity(42, model).id());

        List<SimComponent> served = new ArrayList<>();
        model.start = m ->
        {
            MessageForm message = message(1, m.child);
            message.setServedObject(second);
            m.bossManager.request(message);
        };
        model.handler = (receiver, message) -> served.add(message.servedObject());
        model.simulate(1);
        // The handler sees the very entity that was set on the message.
        assertEquals(List.of(second), served);
    }
}
