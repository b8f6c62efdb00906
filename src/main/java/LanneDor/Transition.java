/*
 * A Petri net transition read from an XML element: accept only reports a token to the owning net,
 * and activateTransition fires it, either forwarding tokens by their source transition (condition
 * None) or routing each token by the message value its condition type selects. Output places are
 * tried in the order addOutputPlace added them.
 */
package LanneDor;

import OSPExceptions.SimException;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

class Transition extends PetriNode {

    enum ConditionType {Code, Result, Sender, Param, None}

    private int _id;
    private ConditionType _conditionType;
    private int _requiredTokens;
    private List<Place> _outputPlaces;

    Transition(PetriNet petriNet, Element element) {
        super(petriNet, element);
        _outputPlaces = new LinkedList<>();
    }

    @Override
    void accept(Token token) {
        petriNet().transitionAcceptedToken(this, token);
    }

    boolean canActivateTransition(List<Token> tokens) {
        if (_conditionType == ConditionType.None) {
            // Counts distinct source transitions, not tokens: tokens from t1, t1, t2 count 2,
            // which passes RequiredTokens 2 but not 3. Other condition types can always fire.
            return _requiredTokens <= sourceTransitionCount(tokens);
        }
        return true;
    }

    void activateTransition(List<Token> tokens) {
        if (!tokens.isEmpty()) {
            petriNet().transitionProcessed(tokens.iterator().next().client(), this);
        }
        if (_conditionType == ConditionType.None) {
            performSimpleTransition(tokens);
        } else {
            performDecisionTransition(tokens);
        }
    }

    void performSimpleTransition(List<Token> tokens) {
        for (Place place : _outputPlaces) {
            Token token = null;
            // A case of -1 means any token will do; otherwise the place takes the first token
            // whose last transition has that id, and is skipped if none has.
            if (place.transitionCase() != -1) {
                for (Token tempToken : tokens) {
                    if (tempToken.transition().id() == place.transitionCase()) {
                        token = tempToken;
                        break;
                    }
                }
            } else {
                token = tokens.stream().findAny().get();
            }
            if (token != null) {
                // Without Copy the same token object goes to every such place, and its transition
                // is overwritten each time.
                if (place.forwardOption() == ForwardOption.Copy) {
                    token = new Token(token);
                }
                forwardToken(token, place);
            }
        }
    }

    void performDecisionTransition(List<Token> tokens) {
        for (Token token : tokens) {
            boolean forwarded = false;
            for (Place place : _outputPlaces) {
                // Only the first matching place receives the token; tokens forwarded before a
                // failure stay forwarded.
                if (isOutputPlaceForToken(place, token)) {
                    forwardToken(token, place);
                    forwarded = true;
                    break;
                }
            }
            if (!forwarded) {
                throw new SimException("Transition error on t" + id() + ": case " + tokenValue(token) + " not found");
            }
        }
    }

    boolean isOutputPlaceForToken(Place place, Token token) {
        if (place.transitionCase() != tokenValue(token)) {
            return false;
        }
        if (_conditionType == ConditionType.Code) {
            // Code conditions also require the place's sender id to match the message sender.
            return place.senderId() == token.message().sender().id();
        }
        return true;
    }

    int sourceTransitionCount(List<Token> tokens) {
        Set<Integer> transitionIds = new HashSet<>();
        for (Token token : tokens) {
            transitionIds.add(token.transition().id());
        }
        return transitionIds.size();
    }

    long tokenValue(Token token) {
        switch (_conditionType) {
            case Code:
                return token.message().code();
            case Result:
                return token.message().msgResult();
            case Sender:
                return token.message().sender().id();
            case Param:
                return token.message().param();
            default:
                // performDecisionTransition only runs for non-None types, so it never reaches
                // this.
                throw new SimException("None transition type has no value");
        }
    }

    void forwardToken(Token token, Place place ) {
        // Records this transition before the place accepts, since canActivateTransition and simple
        // routing read it.
        token.setTransition(this);
        place.accept(token);
    }

    @Override
    void deserialize(Element element) {
        _id = Integer.parseInt(tagValue(element, "SimId"));
        // valueOf is case-sensitive and throws IllegalArgumentException for names outside Code,
        // Result, Sender, Param, None.
        _conditionType = ConditionType.valueOf(tagValue(element, "Condition", "None"));
        _requiredTokens = Integer.parseInt(tagValue(element, "RequiredTokens", "1"));
    }

    // <editor-fold defaultstate="collapsed" desc="Getters & Setters">
    void addOutputPlace(Place place) {
        _outputPlaces.add(place);
    }

    int id() {
        return _id;
    }

    ConditionType conditionType() {
        return _conditionType;
    }

    int requiredTokens() {
        return _requiredTokens;
    }
    // </editor-fold>
}
