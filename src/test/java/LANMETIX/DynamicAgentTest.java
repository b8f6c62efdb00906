/*
 * Follows one dynamic agent of model.child through goal, transfer, handover, entrust, return, a
 * second goal, done and cancel. Each handler entry logs the receiver id, the message code and the
 * agent's parent id, so the expected log shows the parent moving from 2 to 3, back to 2 and to 3
 * again.
 */
package LANMETIX;

import static LANMETIX.TestModel.message;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DynamicAgentTest
{
    @Test
    void dynamicAgentMovesBetweenAgentsAndItsMessagesAreProcessed()
    {
        TestModel model = new TestModel();
        DynamicAgent customer = new DynamicAgent(100, model, model.child)
        {
        };
        List<String> log = new ArrayList<>();
        DynamicAgentManager customerManager = new DynamicAgentManager(101, model, customer)
        {
            @Override
            public void processMessage(MessageForm message)
            {
                log.add("customer " + message.code());
                // The first goal triggers a transfer; the second, after the agent has come back,
                // finishes it.
                if (message.code() == IdList.goal && log.size() == 1)
                    transfer(message);
                else if (message.code() == IdList.goal)
                    done(message);
            }
        };
        // Placed in child's list; the final checks expect it gone from there and present in
        // other's list.
        model.child.addDynamicAgent(customer);
        model.start = m ->
        {
            MessageForm message = message(0, customer);
            message.setServedObject(customer);
            m.childManager.goalDynamicAgent(message);
        };
        model.handler = (receiver, message) ->
        {
            log.add(receiver.id() + " " + message.code() + " " + customer.parent().id());
            Manager manager = (Manager)receiver;
            if (message.code() == IdList.transfer)
            {
                // Handing over to other makes other the parent, which shows as 3 in the next
                // entry.
                message.setAddressee(model.other);
                manager.handoverDynamicAgent(message);
            }
            else if (message.code() == IdList.handoverDA)
            {
                // Entrusting hands the agent back to child, parent 2, until returnDA restores
                // other.
                message.setAddressee(model.child);
                manager.entrustDynamicAgent(message);
            }
            else if (message.code() == IdList.entrustDA)
                manager.returnDynamicAgent(message);
            else if (message.code() == IdList.returnDA)
            {
                // The goal goes to the agent itself, whose own manager logs the second goal.
                message.setAddressee(customer);
                manager.goalDynamicAgent(message);
            }
            else if (message.code() == IdList.done)
            {
                message.setAddressee(customer);
                manager.cancelDynamicAgent(message);
            }
        };
        model.simulate(1);
        assertEquals(List.of("customer " + IdList.goal,
                             "12 " + IdList.transfer + " 2",
                             "13 " + IdList.handoverDA + " 3",
                             "12 " + IdList.entrustDA + " 2",
                             "13 " + IdList.returnDA + " 3",
                             "customer " + IdList.goal,
                             "13 " + IdList.done + " 3",
                             "customer " + IdList.cancel), log);
        // After cancel the agent stays with other and keeps the manager that was built for it.
        assertTrue(model.other.dynamicAgentList().contains(customer));
        assertTrue(model.child.dynamicAgentList().isEmpty());
        assertSame(customerManager, customer.manager());
    }
}
