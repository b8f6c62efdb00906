package LANMETIX;

import java.util.LinkedList;

/**
 * Postar agenta, spravuje postu (schranku) sprav agenta, ktore este neboli
 * spracovane. Spravy vybera v poradi, v akom boli dorucene.
 *
 */
class Postman extends AgentComponent
{

    /** Schranka nespracovanych sprav. */
    private LinkedList<MessageForm> _mailBox;

    /**
     * Konstruktor triedy.
     * @param id ID postara.
     * @param mySim Simulacia, v ktorej sa postar nachadza.
     * @param myAgent Agent, ktoremu patri posta.
     */
    Postman(int id, Simulation mySim, CommonAgent myAgent)
    {
        super(id, mySim, myAgent);
        _mailBox = new LinkedList<>();
    }

    /**
     * Dorucí spravu do posty agenta adresata. Ak adresat nie je agent,
     * sprava ide do posty agenta, v ktorom sa adresat nachadza.
     * @param message Dorucovana sprava.
     */
    void deliverMessage(MessageForm message)
    {
        SimComponent addressee = message.addressee();
        CommonAgent agent = addressee instanceof CommonAgent
                            ? (CommonAgent)addressee
                            : ((AgentComponent)addressee).myAgent();
        agent.postman()._mailBox.add(message);
    }

    /**
     * Vyberie z posty najstarsiu spravu.
     * @return Vybrana sprava.
     */
    MessageForm popMessage()
    {
        return _mailBox.removeFirst();
    }

    /**
     * Vrati pocet sprav v poste.
     * @return Pocet sprav.
     */
    int messageCount()
    {
        return _mailBox.size();
    }

    /** Vyprazdni postu. */
    void clearMailBox()
    {
        _mailBox.clear();
    }

    /** Vrati typ komponenty. */
    @Override
    public ComponentType componentType()
    {
        return ComponentType.internal;
    }

}
