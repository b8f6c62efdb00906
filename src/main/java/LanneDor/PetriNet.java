/*
 * Builds an agent's Petri net from an XML file and tracks, per client, the tokens waiting at each
 * transition and the transitions that client has passed. Places are wired to their output
 * transitions, and transitions to their output places. Places that no transition outputs to become
 * the entry points. Messages enter there as tokens, and places and transitions report back through
 * the package methods, which fire a transition once its waiting tokens allow it and record the
 * firing.
 */
package LanneDor;

import LANMETIX.CommonAgent;
import LANMETIX.MessageForm;
import LANMETIX.SimComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Petri net of an agent's manager, read from an XML file whose root holds Place and
 * Transition elements. Every message about a served object enters the net as a token in each
 * place that no transition outputs to; the transitions each client passes are recorded.
 */
public class PetriNet {
    private Map<String, Long> _valueToCodeMap;
    private List<Place> _inputPlaces;
    private Map<Long, Map<Transition, List<Token>>> _waitingTokens;
    private Map<Long, List<Integer>> _processedTransitions;

    public PetriNet(CommonAgent agent, String filename, Map<String, Long> valueToCodeMap) throws Exception {
        _valueToCodeMap = valueToCodeMap;
        _waitingTokens = new HashMap<>();
        _processedTransitions = new HashMap<>();
        // getElementsByTagName searches all descendants, so Place and Transition elements count
        // wherever they sit under the root.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(filename)).getDocumentElement();
        // Insertion-ordered, so entry places keep the file's order; a repeated id replaces the
        // earlier place.
        Map<Integer, Place> places = new LinkedHashMap<>();
        NodeList placeElements = root.getElementsByTagName("Place");
        for (int i = 0; i < placeElements.getLength(); i++) {
            Place place = new Place(this, (Element) placeElements.item(i));
            places.put(place.id(), place);
        }
        Map<Integer, Transition> transitions = new HashMap<>();
        NodeList transitionElements = root.getElementsByTagName("Transition");
        for (int i = 0; i < transitionElements.getLength(); i++) {
            Transition transition = new Transition(this, (Element) transitionElements.item(i));
            transitions.put(transition.id(), transition);
        }
        // Starts with every place; removing each place that some transition outputs to leaves only
        // places with no incoming arc.
        _inputPlaces = new ArrayList<>(places.values());
        for (Place place : places.values()) {
            for (int id : place.outputIds()) {
                place.addOutputTransition(node(transitions, id));
            }
        }
        for (Transition transition : transitions.values()) {
            for (int id : transition.outputIds()) {
                Place place = node(places, id);
                transition.addOutputPlace(place);
                _inputPlaces.remove(place);
            }
        }
    }

    private static <T> T node(Map<Integer, T> nodes, int id) {
        T node = nodes.get(id);
        if (node == null) {
            // An arc naming an id that the file does not define stops construction here.
            throw new IllegalArgumentException("Output " + id + " is not in the net");
        }
        return node;
    }

    /**
     * The message enters the net as a new token in each place that no transition outputs to.
     */
    public void acceptMessage(MessageForm message) {
        for (Place place : _inputPlaces) {
            // Each entry place gets its own token for the same message; with no entry places, the
            // message has no effect.
            place.accept(new Token(this, message));
        }
    }

    /**
     * Ids of the transitions that the client has passed, in order.
     */
    public List<Integer> processedTransitions(long clientId) {
        // An unknown client gets a fresh empty list that is not stored, so adding to it records
        // nothing.
        return _processedTransitions.getOrDefault(clientId, new LinkedList<>());
    }

    public void clear() {
        // The value-to-code map is kept; only the per-client state is reset.
        _waitingTokens.clear();
        _processedTransitions.clear();
    }

    void transitionAcceptedToken(Transition transition, Token token) {
        Map<Transition, List<Token>> waiting = _waitingTokens.computeIfAbsent(token.clientId(), id -> new HashMap<>());
        List<Token> tokens = waiting.computeIfAbsent(transition, t -> new LinkedList<>());
        tokens.add(token);
        if (transition.canActivateTransition(tokens)) {
            // Removed before activating, so a token reaching this transition later starts a new
            // list rather than joining the consumed ones.
            waiting.remove(transition);
            transition.activateTransition(tokens);
        }
    }

    void transitionProcessed(SimComponent client, Transition transition) {
        // Keyed by the client's id widened to long, matching the key type that
        // processedTransitions looks up.
        _processedTransitions.computeIfAbsent((long) client.id(), id -> new LinkedList<>()).add(transition.id());
    }

    Map<String, Long> valueToCodeMap() {
        return _valueToCodeMap;
    }
}
