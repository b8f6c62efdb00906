package LANMETIX;

import OSPExceptions.ManagerNotCreatedException;

import LanneDor.PetriNet;

import java.util.LinkedList;
import java.util.List;

/**
 * Spolocny predok agentov a dynamickych agentov. Agent je kontajner, ktory
 * ulahcuje stavbu simulacnych modelov.
 *
 */
public abstract class CommonAgent extends SimComponent
{

    /** Nadradeny agent, v ktorom sa tento agent nachadza. */
    private Agent _parent;
    /** Manazer agenta. */
    private CommonManager _manager;
    /** Postar agenta. */
    private Postman _postman;
    /** Zoznam okamzitych asistentov. */
    private List<InstantAssistant> _instantAssistants;
    /** Zoznam kontinualnych asistentov. */
    private List<ContinualAssistant> _continualAssistants;
    
    /**
     * Konstruktor triedy.
     * @param id ID agenta.
     * @param mySim Sim v ktorom sa agent nachadza.
     * @param parent Otec agenta. Ak agent nema otca, je Bossom ("sefom").
     */
    public CommonAgent(int id, Simulation mySim, Agent parent)
    {
        super(id, mySim);
        _parent = parent;
        _manager = null;
        // Each agent gets its own postman with id -1, so every mailbox is separate.
        _postman = new Postman(-1, mySim, this);
        _instantAssistants = new LinkedList<>();
        _continualAssistants = new LinkedList<>();
    }

    /**
     * Pridanie vlastnej spravy manazerovi agenta.
     * @param mc ID spravy.
     */
    public void addOwnMessage(int mc)
    {
        // A manager must be set first, which the manager constructor does through setManager.
        if (_manager != null)
            _manager.ownMessages().add(mc);
        else
            throw new ManagerNotCreatedException("Manager is null");
        //nesystemove spravy sa registruju ako sluzby agenta v zlatych strankach
        if (!IdList.isSystemId(mc))
            mySim().yellowPages().registerService(mc, this);
    }
    
    /**
     * Vrati otca agenta. Vrati null ak je agent korenom stromu agentov.
     * @return Agent v ktorom sa tento agent nachadza.
     */
    public Agent parent()
    {
        return _parent;
    }

    /**
     * Nastavi otca agenta.
     * @param parent Agent, ktory sa stane otcom/matkou tohto agenta.
     */
    public void setParent(Agent parent)
    {
        _parent = parent;
    }
    
    /**
     * Vrati manazera agenta.
     * @return Manazer agenta.
     */
    public CommonManager manager()
    {
        return _manager;
    }

    /**
     * Nastavi manazera agenta.
     * @param manager Nastavovany manazer.
     */
    public void setManager(CommonManager manager)
    {
        _manager = manager;
    }

    public PetriNet petriNet()
    {
        // Throws a NullPointerException if no manager has been assigned yet.
        return manager().petriNet();
    }
    
    public void loadPetriNet(String filename)
    {
        manager().loadPetriNet(filename);
    }
    
    /**
     * Vrati postara agenta.
     * @return Postar agenta.
     */
    Postman postman()
    {
        return _postman;
    }

    /**
     * Vrati zoznam okamzitych asistentov agenta. 
     * @return Zoznam okamzitych asistentov.
     */
    public List<InstantAssistant> instantAssistants()
    {
        return _instantAssistants;
    }
    
    /**
     * Vrati zoznam kontinualnych asistentov agenta. 
     * @return Zoznam kontinualnych asistentov.
     */
    public List<ContinualAssistant> continualAssistants()
    {
        return _continualAssistants;
    }
    
    /**
     * Vrati pocet nevybavenych sprav v agentovej poste.
     * @return Pocet sprav.
     */
    public int myMessageCount()
    {
        return postman().messageCount();
    }
    
    /**
     * Hlada asistenta s uvedenym ID, najprv medzi kontinualnymi, potom
     * medzi okamzitymi asistentmi. Vrati prveho najdeneho.
     * @param id ID hladaneho asistenta.
     * @return Asistent uvedeneho ID, alebo null ak taky nie je.
     */
    public AgentComponent findAssistant(int id)
    {
        // Continual assistants are searched first, so if ids clash the continual one wins.
        for (AgentComponent c : _continualAssistants)
            if (c.id() == id)
                return c;
        for (AgentComponent c : _instantAssistants)
            if (c.id() == id)
                return c;
        return null;
    }
    
    /** Pripravi simulaciu agenta na spustenie replikacie. */
    public void prepareReplication()
    {
        postman().clearMailBox();
        // Requires a manager; without one this throws a NullPointerException.
        manager().prepareReplication();
        if (petriNet() != null)
        	petriNet().clear();
        for (InstantAssistant a : _instantAssistants)
            a.prepareReplication();
        for (ContinualAssistant a : _continualAssistants)
            a.prepareReplication();
    }

}
