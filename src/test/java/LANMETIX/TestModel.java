/*
 * Builds a small three-agent model whose message handling is supplied by the test: every
 * TestManager and the continual assistant pass each message they receive to the current handler,
 * and the start consumer sends a replication's first messages. The boss is the root agent, child
 * and other are its children, and the assistant belongs to child. Each of the four lifecycle
 * overrides records its name in hooks before calling the base method, so a test can check the
 * order of the callbacks. The handler and start fields are read each time they are used, so a test
 * may replace them between runs.
 */
package LANMETIX;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The tests' model: a boss with two child agents, "child" with a continual assistant. Every
 * manager and assistant hands what it receives to the test's handler; codes 1 and 2 are
 * registered in every agent.
 */
public class TestModel extends Simulation
{
    /**
     * Called with the component that received the message, so one lambda can tell the managers and
     * the assistant apart by identity.
     */
    public interface Handler
    {
        void handle(MsgComponent receiver, MessageForm message);
    }

    /**
     * Appended to on every lifecycle callback and never cleared, so it accumulates across
     * successive simulate calls on one model.
     */
    public final List<String> hooks = new ArrayList<>();
    public final Agent boss, child, other;
    public final Manager bossManager, childManager, otherManager;
    public final ContinualAssistant process;
    /** Sends the first messages of each replication. */
    public Consumer<TestModel> start = model -> { };
    public Handler handler = (receiver, message) -> { };

    public TestModel()
    {
        // A null parent makes boss the top agent, and child and other name it as their parent.
        boss = new Agent(1, this, null);
        bossManager = new TestManager(11, boss);
        child = new Agent(2, this, boss);
        childManager = new TestManager(12, child);
        other = new Agent(3, this, boss);
        otherManager = new TestManager(13, other);
        // Forwards to handler exactly as the managers do, and reports itself as a process
        // component.
        process = new ContinualAssistant(21, this, child)
        {
            @Override
            public void processMessage(MessageForm message)
            {
                handler.handle(this, message);
            }

            @Override
            public ComponentType componentType()
            {
                return ComponentType.process;
            }
        };
        // Codes 1 and 2 are registered on all three agents.
        for (Agent agent : List.of(boss, child, other))
        {
            agent.addOwnMessage(1);
            agent.addOwnMessage(2);
        }
    }

    /**
     * Only the code and addressee are set; every other field keeps the MessageForm default.
     */
    public static MessageForm message(int code, SimComponent addressee)
    {
        MessageForm message = new MessageForm();
        message.setCode(code);
        message.setAddressee(addressee);
        return message;
    }

    /** Starts the assistant, which holds for 1 until time 5 and then finishes. */
    public void tickUntilFive()
    {
        start = model -> childManager.startContinualAssistant(message(0, process));
        // Trace: the start message reaches the assistant at time 0 and is held to 1, then to 2, 3
        // and 4; at time 5 the check fails and the assistant finishes, so the run ends at 5 after
        // five holds, while messages to managers are ignored.
        handler = (receiver, message) ->
        {
            if (receiver == process && currentTime() < 5)
                process.hold(1, message);
            else if (receiver == process)
                process.assistantFinished(message);
        };
    }

    @Override
    protected void prepareSimulation()
    {
        hooks.add("prepareSimulation");
        super.prepareSimulation();
    }

    @Override
    protected void prepareReplication()
    {
        hooks.add("prepareReplication");
        super.prepareReplication();
        // The test's first messages are sent only after the base preparation of the replication
        // has run.
        start.accept(this);
    }

    @Override
    protected void replicationFinished()
    {
        hooks.add("replicationFinished");
        super.replicationFinished();
    }

    @Override
    protected void simulationFinished()
    {
        hooks.add("simulationFinished");
        super.simulationFinished();
    }

    /**
     * Being an inner class, it reads the enclosing model's handler field on each message, so a
     * handler assigned after construction still applies.
     */
    public class TestManager extends Manager
    {
        TestManager(int id, Agent myAgent)
        {
            super(id, TestModel.this, myAgent);
        }

        @Override
        public void processMessage(MessageForm message)
        {
            handler.handle(this, message);
        }
    }
}
