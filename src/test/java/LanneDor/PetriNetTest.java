/*
 * Tests loading a Petri net from XML onto the boss agent and routing the messages that child and
 * other managers notice to the boss through it, tracked per served entity. A counting subclass of
 * MessageForm records how many copies the net makes. The first test checks the transitions each
 * client passes, the copy count and a decision with no matching case; the second checks that an
 * unreadable or inconsistent file leaves the agent without a net, so messages reach the boss
 * manager directly.
 */
package LanneDor;

import static org.junit.jupiter.api.Assertions.*;

import LANMETIX.Entity;
import LANMETIX.Manager;
import LANMETIX.MessageForm;
import LANMETIX.TestModel;
import OSPExceptions.SimException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetriNetTest {
    /**
     * Place 1 feeds the Code decision 10: code 1 from agent 2 goes to place 2, code "second" (2)
     * from agent 3 to place 3. Transitions 11 and 12 lead to places 4 and 5, which transition 13
     * joins; it forwards copies into places 6 and 7, taken by transitions 14 and 15.
     */
    private static final String NET = "<PetriNet>"
        + "<Place><SimId>1</SimId><Outputs>10</Outputs></Place>"
        + "<Transition><SimId>10</SimId><Condition>Code</Condition><Outputs>2 3</Outputs></Transition>"
        + "<Place><SimId>2</SimId><TransitionCase>1</TransitionCase><SenderId>2</SenderId><Outputs>11</Outputs></Place>"
        + "<Place><SimId>3</SimId><TransitionCase>second</TransitionCase><SenderId>3</SenderId><Outputs>12</Outputs></Place>"
        + "<Transition><SimId>11</SimId><Outputs>4</Outputs></Transition>"
        + "<Transition><SimId>12</SimId><Outputs>5</Outputs></Transition>"
        + "<Place><SimId>4</SimId><Outputs>13</Outputs></Place>"
        + "<Place><SimId>5</SimId><Outputs>13</Outputs></Place>"
        + "<Transition><SimId>13</SimId><RequiredTokens>2</RequiredTokens><Outputs>6 7</Outputs></Transition>"
        + "<Place><SimId>6</SimId><ForwardOption>Copy</ForwardOption><Outputs>14</Outputs></Place>"
        + "<Place><SimId>7</SimId><ForwardOption>Copy</ForwardOption><Outputs>15</Outputs></Place>"
        + "<Transition><SimId>14</SimId></Transition>"
        + "<Transition><SimId>15</SimId></Transition>"
        + "</PetriNet>";

    /**
     * Counts createCopy calls made on messages built by send; JUnit's default lifecycle gives each
     * test a fresh count.
     */
    private int _copies;

    /** A message about the customer, noticed to the boss by the given manager. */
    private void send(Manager sender, int code, Entity customer) {
        // The override only counts the copy and then delegates to the base implementation.
        MessageForm message = new MessageForm() {
            @Override
            public MessageForm createCopy() {
                _copies++;
                return super.createCopy();
            }
        };
        message.setCode(code);
        message.setServedObject(customer);
        // The addressee is the boss of the sender's own model, and the sender notices it upward.
        message.setAddressee(((TestModel)sender.mySim()).boss);
        sender.notice(message);
    }

    @Test
    void messagesAboutAClientRunThroughTheNet(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("net.xml"), NET);
        TestModel model = new TestModel();
        // Maps the text case "second" to code 2, so place 3 matches messages with code 2.
        model.petriNetValueToCodeMap().put("second", 2L);
        model.boss.loadPetriNet(file.toString());
        Entity joined = new Entity(model), waiting = new Entity(model);
        // The joined client gets code 1 from child (agent 2) and code 2 from other (agent 3); the
        // waiting client gets only code 1 from child.
        model.start = m -> {
            send(m.childManager, 1, joined);
            send(m.otherManager, 2, joined);
            send(m.childManager, 1, waiting);
        };
        model.simulate(2);
        // Each replication starts with an empty net.
        PetriNet net = model.boss.petriNet();
        // Trace for joined: 10 sends code 1 to place 2, 11 to place 4; the second message goes 10,
        // place 3, 12, place 5; transition 13 then holds its two tokens and fires 14 and 15. The
        // expected 4 copies equal the two Copy places reached once per replication over two
        // replications.
        assertEquals(List.of(10, 11, 10, 12, 13, 14, 15), net.processedTransitions(joined.id()));
        // The waiting client stops in place 4, since transition 13 never gets its second token.
        assertEquals(List.of(10, 11), net.processedTransitions(waiting.id()));
        assertEquals(4, _copies);

        // Code 2 from the child matches no case of the decision.
        model.start = m -> send(m.childManager, 2, joined);
        // The failing decision is expected to surface from simulate as a SimException.
        assertThrows(SimException.class, () -> model.simulate(1));
    }

    @Test
    void aNetThatCannotBeReadLeavesTheAgentWithoutOne(@TempDir Path dir) throws Exception {
        TestModel model = new TestModel();
        // A file that does not exist leaves no net.
        model.boss.loadPetriNet(dir.resolve("missing.xml").toString());
        assertNull(model.boss.petriNet());
        // Place 1 names output 9, which no element in the file defines, so this net is rejected as
        // well.
        model.boss.loadPetriNet(Files.writeString(dir.resolve("bad.xml"), "<PetriNet><Place><SimId>1</SimId>"
                                                  + "<Outputs>9</Outputs></Place></PetriNet>").toString());
        assertNull(model.boss.petriNet());

        List<Integer> codes = new ArrayList<>();
        model.handler = (receiver, message) -> codes.add(message.code());
        model.start = m -> send(m.childManager, 1, new Entity(m));
        model.simulate(1);
        // Without a net the noticed message reaches the boss manager's handler unchanged, code 1.
        assertEquals(List.of(1), codes);
    }
}
