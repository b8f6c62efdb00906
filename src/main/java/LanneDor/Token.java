/*
 * A token carries one message through a Petri net and remembers the transition that last forwarded
 * it, which Transition reads to tell tokens apart by source.
 */
package LanneDor;

import LANMETIX.MessageForm;
import LANMETIX.SimComponent;

class Token {
    private PetriNet _petriNet;
    private MessageForm _message;
    private Transition _currentTransition;

    Token(PetriNet net, MessageForm message) {
        _petriNet = net;
        _message = message;
    }

    Token(Token origin) {
        _petriNet = origin._petriNet;
        // Only the message is copied, via createCopy; the net and last transition are carried over
        // as they are.
        _message = origin._message.createCopy();
        _currentTransition = origin._currentTransition;
    }

    long clientId() {
        return message().servedObject().id();
    }

    SimComponent client() {
        return message().servedObject();
    }

    PetriNet petriNet() {
        return _petriNet;
    }

    MessageForm message() {
        return _message;
    }

    Transition transition() {
        return _currentTransition;
    }

    void setTransition(Transition transition) {
        _currentTransition = transition;
    }
}
