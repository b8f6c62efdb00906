package LanneDor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A place or a transition of a net, read from its element at once. The element's Outputs lists
 * the ids of the nodes it outputs to, separated by white space.
 */
abstract class PetriNode {
    private PetriNet _petriNet;
    private List<Integer> _outputIds;

    PetriNode(PetriNet petriNet, Element element) {
        _petriNet = petriNet;
        _outputIds = new ArrayList<>();
        for (String id : tagValue(element, "Outputs", "").split("\\s+")) {
            if (!id.isEmpty()) {
                _outputIds.add(Integer.parseInt(id));
            }
        }
        deserialize(element);
    }

    abstract void deserialize(Element element);

    abstract void accept(Token token);

    static String tagValue(Element element, String tag) {
        String value = tagValue(element, tag, null);
        if (value == null) {
            throw new IllegalArgumentException(element.getTagName() + " without " + tag);
        }
        return value;
    }

    static String tagValue(Element element, String tag, String defaultValue) {
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? defaultValue : nodes.item(0).getTextContent().trim();
    }

    PetriNet petriNet() {
        return _petriNet;
    }

    List<Integer> outputIds() {
        return _outputIds;
    }
}
