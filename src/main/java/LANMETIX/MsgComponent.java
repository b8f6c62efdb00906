package LANMETIX;

/**
 * Spolocny predok komponent agenta, ktore spracovavaju a posielaju spravy
 * (manazer, kontinualny asistent).
 *
 */
public abstract class MsgComponent extends AgentComponent
{

    /**
     * Konstruktor triedy.
     * @param id ID komponenty.
     * @param mySim Simulacia, v ktorej sa komponenta nachadza.
     * @param myAgent Agent, v ktorom sa komponenta nachadza.
     */
    public MsgComponent(int id, Simulation mySim, CommonAgent myAgent)
    {
        super(id, mySim, myAgent);
    }

    /**
     * Spracuje spravu dorucenu tejto komponente.
     * @param message Dorucena sprava.
     */
    public abstract void processMessage(MessageForm message);

    /**
     * Posle spravu typu notice jej adresatovi.
     * @param message Posielana sprava.
     */
    public void notice(MessageForm message)
    {
        message.setLastPost(MessageForm.PostType.notice);
        deliverMessage(message);
    }

    /**
     * Nastavi odosielatela spravy a odovzda ju postarovi. Odosielatelom
     * spravy manazera je jeho agent, inak sama komponenta.
     * @param message Dorucovana sprava.
     */
    void deliverMessage(MessageForm message)
    {
        message.setSender(this instanceof CommonManager ? myAgent() : this);
        myAgent().postman().deliverMessage(message);
    }

}
