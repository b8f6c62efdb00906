package LANMETIX;

/**
 * Trieda predstavuje okamziteho asistenta.
 *
 */
public abstract class InstantAssistant extends AgentComponent
{
    /**
     *  Konstruktor triedy.
     * @param id ID asistenta.
     * @param mySim Simulacny objekt, v ktorom sa asistent nachadza.
     * @param myAgent Agent, v ktorom bol asistent vytvoreny.
     */
    public InstantAssistant(int id, Simulation mySim, CommonAgent myAgent)
    {
        super(id, mySim,  myAgent);
        // Adds itself to the agent's instant assistant list during construction.
        myAgent.instantAssistants().add(this);
    }

    /**
     * Vykona cinnost asistenta nad spravou.
     * @param message Sprava poslana asistentovi.
     */
    public abstract void execute(MessageForm message);
}
