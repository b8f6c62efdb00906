/*
 * Runs a single-server queue model as a message-driven agent simulation and reports the mean
 * waiting time across replications. The arrivals agent's scheduler creates a customer entity at
 * exponentially spaced times and sends it upward as a notice. The boss manager turns each such
 * message into a serve request addressed to the service agent. The service manager queues these
 * requests, starts the service process for one customer at a time, and answers the boss when
 * service ends. Each replication's mean wait becomes one sample of the overall statistic.
 */
import BELNETRA.ExponentialRNG;
import BELNETRA.RNG;
import CalteVik.Stat;
import LANMETIX.Agent;
import LANMETIX.ComponentType;
import LANMETIX.ContinualAssistant;
import LANMETIX.Entity;
import LANMETIX.Manager;
import LANMETIX.MessageForm;
import LANMETIX.Simulation;

import java.util.LinkedList;
import java.util.Random;

/**
 * A single-server queue: customers arrive with exponential inter-arrival times (mean 5), are
 * served one at a time with exponential service times (mean 4), and wait in a queue meanwhile.
 * Prints the mean waiting time over 10 replications of 10,000 time units with its 95 % interval.
 */
public class SingleServerQueue extends Simulation
{
    /**
     * Message codes shared by all components; each agent registers the codes it handles as its own
     * messages.
     */
    static final int arrival = 1, newCustomer = 2, serve = 3, serviceEnd = 4;

    private ServiceAgent _service;
    /**
     * Holds one sample per replication, the mean wait of that replication, so the interval is
     * computed across replications rather than across customers.
     */
    private Stat _meanWaitingTimes = new Stat();

    public SingleServerQueue()
    {
        Agent boss = new Agent(1, this, null);
        BossManager bossManager = new BossManager(boss);
        new ArrivalsAgent(boss);
        _service = new ServiceAgent(boss);
        // Set after construction because the service agent needs the boss to exist first, and the
        // boss manager needs the service agent to address its serve requests.
        bossManager._service = _service;
    }

    public static void main(String[] args)
    {
        // Set before the model is built, so every ExponentialRNG field created during the
        // constructor call below comes after it.
        RNG.setSeedGen(new Random(1));
        SingleServerQueue sim = new SingleServerQueue();
        // Runs ten replications; calendar messages due after time 10000 are not delivered, which
        // ends each replication.
        sim.simulate(10, 10000);
        double[] interval = sim._meanWaitingTimes.confidenceInterval_95();
        // currentReplication() counts finished replications, so after a full run it prints 10.
        System.out.printf("Mean waiting time: %.2f (95 %% interval %.2f to %.2f) over %d replications%n",
                          sim._meanWaitingTimes.mean(), interval[0], interval[1], sim.currentReplication());
    }

    @Override
    protected void replicationFinished()
    {
        // Recorded before the base class counts the replication and runs its finish callback, so
        // the callback already sees this sample; the waiting times are cleared only when the next
        // replication is prepared.
        _meanWaitingTimes.addSample(_service._waitingTimes.mean());
        super.replicationFinished();
    }

    static class Customer extends Entity
    {
        double arrivalTime;

        Customer(Simulation mySim)
        {
            super(mySim);
            // The creation time is the arrival instant, because the scheduler builds the customer
            // when it handles an arrival message.
            arrivalTime = mySim.currentTime();
        }
    }

    static class BossManager extends Manager
    {
        private Agent _service;

        BossManager(Agent boss)
        {
            super(10, boss.mySim(), boss);
            boss.addOwnMessage(newCustomer);
            boss.addOwnMessage(serve);
        }

        @Override
        public void processMessage(MessageForm message)
        {
            // A new customer is sent to the service; a served customer leaves the system.
            if (message.code() == newCustomer)
            {
                message.setCode(serve);
                message.setAddressee(_service);
                request(message);
            }
        }
    }

    static class ArrivalsAgent extends Agent
    {
        ArrivalsAgent(Agent boss)
        {
            super(2, boss.mySim(), boss);
            new Manager(20, mySim(), this)
            {
                @Override
                public void processMessage(MessageForm message)
                {
                    // Every message this manager gets, here the newCustomer notices from its
                    // scheduler, is passed on to the boss as a notice.
                    message.setAddressee(parent());
                    notice(message);
                }
            };
            addOwnMessage(arrival);
            addOwnMessage(newCustomer);
            new ArrivalsProcess(this);
        }

        @Override
        public void prepareReplication()
        {
            super.prepareReplication();
            MessageForm message = new MessageForm();
            // The arrivals scheduler created in the constructor is this agent's only assistant.
            message.setAddressee(continualAssistants().get(0));
            // The message still has the undefined code, so the scheduler's first pass creates no
            // customer and only holds for the first arrival gap.
            manager().startContinualAssistant(message);
        }
    }

    static class ArrivalsProcess extends ContinualAssistant
    {
        private ExponentialRNG _interArrival = new ExponentialRNG(5.0);

        ArrivalsProcess(Agent myAgent)
        {
            super(21, myAgent.mySim(), myAgent);
        }

        @Override
        public ComponentType componentType()
        {
            return ComponentType.scheduler;
        }

        @Override
        public void processMessage(MessageForm message)
        {
            if (message.code() == arrival)
            {
                // A copy carries the new customer, while the original message stays with the
                // scheduler and is held again below, so one message drives all arrivals.
                MessageForm customer = message.createCopy();
                customer.setCode(newCustomer);
                customer.setServedObject(new Customer(mySim()));
                notice(customer);
            }
            message.setCode(arrival);
            // Holds the message for an exponential gap with mean 5 before the next arrival is
            // handled.
            hold(_interArrival.sample(), message);
        }
    }

    static class ServiceAgent extends Agent
    {
        /**
         * Serve requests waiting for the server, in arrival order; the head is served next.
         */
        private LinkedList<MessageForm> _queue = new LinkedList<>();
        private Stat _waitingTimes = new Stat();
        /**
         * True from the start of a service until its serviceEnd message comes back, so only one
         * customer is in service at a time.
         */
        private boolean _busy;

        ServiceAgent(Agent boss)
        {
            super(3, boss.mySim(), boss);
            new ServiceManager(this);
            addOwnMessage(serve);
            addOwnMessage(serviceEnd);
            new ServiceProcess(this);
        }

        @Override
        public void prepareReplication()
        {
            super.prepareReplication();
            // Reset each replication, so customers left over from the previous run neither wait
            // nor count.
            _queue.clear();
            _waitingTimes.clear();
            _busy = false;
        }
    }

    static class ServiceManager extends Manager
    {
        ServiceManager(ServiceAgent myAgent)
        {
            super(30, myAgent.mySim(), myAgent);
        }

        @Override
        public void processMessage(MessageForm message)
        {
            ServiceAgent agent = (ServiceAgent)myAgent();
            if (message.code() == serve)
                agent._queue.add(message);
            else
            {
                // The assistant finished: the customer is answered and the server is free.
                agent._busy = false;
                // Restoring code serve means the boss receives its own request code back and, per
                // its handler, does nothing more with it.
                message.setCode(serve);
                response(message);
            }
            // Runs after both branches: an arrival at an idle server starts at once with a wait of
            // 0, and a finished service pulls the next queued customer.
            if (!agent._busy && !agent._queue.isEmpty())
            {
                MessageForm next = agent._queue.removeFirst();
                // The wait is measured at the start of service; a customer arriving at 12.0 and
                // starting at 15.5 adds 3.5.
                agent._waitingTimes.addSample(mySim().currentTime() - ((Customer)next.servedObject()).arrivalTime);
                agent._busy = true;
                // The service process is this agent's only assistant.
                next.setAddressee(agent.continualAssistants().get(0));
                startContinualAssistant(next);
            }
        }
    }

    static class ServiceProcess extends ContinualAssistant
    {
        private ExponentialRNG _serviceTime = new ExponentialRNG(4.0);

        ServiceProcess(Agent myAgent)
        {
            super(31, myAgent.mySim(), myAgent);
        }

        @Override
        public ComponentType componentType()
        {
            return ComponentType.process;
        }

        @Override
        public void processMessage(MessageForm message)
        {
            if (message.code() == serviceEnd)
                assistantFinished(message);
            else
            {
                // The new code lets the delivery after the hold be told apart from the first one,
                // so that pass finishes the assistant.
                message.setCode(serviceEnd);
                hold(_serviceTime.sample(), message);
            }
        }
    }
}
