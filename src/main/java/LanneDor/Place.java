/*
 * A place of a net: the constructor reads its SimId, transition case, sender id and forward option
 * from the element, and accept passes each token to the transitions given through
 * addOutputTransition, in the order they were added.
 */
package LanneDor;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

class Place extends PetriNode {
    private int _id;
    private long _transitionCase;
    private int _senderId;
    private ForwardOption _forwardOption;
    private List<Transition> _outputTransitions;

    Place(PetriNet petriNet, Element element) {
        super(petriNet, element);
        // Assigned only after super returns, because the base constructor calls deserialize first;
        // deserialize must not touch this list.
        _outputTransitions = new LinkedList<>();
    }

    /**
     * Passes the token to every output transition; a place with none ends the token's path.
     */
    @Override
    void accept(Token token) {
        for (Transition transition : _outputTransitions) {
            transition.accept(token);
        }
    }

    @Override
    void deserialize(Element element) {
        _id = Integer.parseInt(tagValue(element, "SimId"));
        // A case is a number or a name from the simulation's petriNetValueToCodeMap; -1 means none.
        String transitionCase = tagValue(element, "TransitionCase", "-1");
        Long code = petriNet().valueToCodeMap().get(transitionCase);
        // A case that is not in the map is parsed as a number, e.g. "3" gives 3; a name found in
        // neither throws NumberFormatException.
        _transitionCase = code != null ? code : Long.parseLong(transitionCase);
        _senderId = Integer.parseInt(tagValue(element, "SenderId", "-1"));
        _forwardOption = ForwardOption.valueOf(tagValue(element, "ForwardOption", "Move"));
    }

    void addOutputTransition(Transition transition) {
        _outputTransitions.add(transition);
    }

    int id() {
        return _id;
    }

    long transitionCase() {
        return _transitionCase;
    }

    int senderId() {
        return _senderId;
    }

    ForwardOption forwardOption() {
        return _forwardOption;
    }
}
