package LANMETIX;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Trieda predstavujuca agenta, kontajner, ktory ulahcuje stavbu simulacnych
 * modelov. Agent, ktory sa nachadza vo vrchole stromu je tak zvany Boss 
 * ("sef"), lebo iba on ma k dispozicii casove manazovacie sluzby - hodiny.
 *
 */
public class Agent extends CommonAgent
{

    /** Zoznam podradenych agentov. */
    private List<Agent> _children;
    /** Casovy manazer - ak je agent Bossom, je tento atribut nastaveny. */	
    private TimeManager _timeManager;
    /** Dynamicki agenti zaradeni v tomto agentovi podla ich ID. */
    private HashMap<Integer, DynamicAgent> _dynamicAgents; 
    
    /**
     * Konstruktor triedy.
     * @param id ID triedy.
     * @param mySim Sim ku ktoremu sa tento agent pridruzuje.
     * @param parent Otec agenta. Ak agent nema otca, je Bossom ("sefom"). Takyto
     *               agent je realizovany vo vrchole Agent stromu.
     */
    public Agent(int id, Simulation mySim, Agent parent)
    {
        // The base constructor stores the parent, so parent() is already valid on the next line.
        super(id, mySim, parent);
        if (parent() != null)
        {
            // Children are registered with the parent before their own lists exist, so the parent
            // must not use this child during addChild.
            parent().addChild(this);
            _timeManager = null;
        }
        else
            _timeManager = new TimeManager(-1, mySim, this);
        _children = new LinkedList<>();
        // The large initial capacity avoids rehashing when many dynamic agents are added.
        _dynamicAgents = new HashMap<>(10000);
        mySim.registerAgent(this);
    }
    
    /**
     * Pridanie vlastnej spravy, je zaroven pridana aj nadradenym agentom 
     * ako sub-sprava.
     * @param mc ID spravy.
     */
    @Override
    public void addOwnMessage(int mc)
    {
        super.addOwnMessage(mc);
        if (parent() != null)
            parent().addSubMessage(mc);
    }
    /**
     * Priidanie sub-spravy. Je rekurzivne pridana aj nadradenym agentom 
     * ako sub-sprava.
     * @param mc ID spravy.
     */
    public void addSubMessage(int mc)
    {
        // The contains check keeps the set from being touched twice; since it is a set, duplicates
        // would be ignored anyway.
        if (!manager().subMessages().contains(mc))
            manager().subMessages().add(mc);
        if (parent() != null)
            parent().addSubMessage(mc);
    }
    
    /**
     * Vrati manazera agenta.
     * @return Manazer agenta.
     */
    @Override
    public Manager manager()
    {
        return (Manager)super.manager();
    }
    
    /**
     * Vrati casoveho managera. Vrati null ak agent nema nastaveny casoveho
     * manazera.
     * @return Casovy manazer alebo null.
     */
    TimeManager timeManager()
    {
        return _timeManager;
    }

    /**
     * Nastavi novu mapu dynamickych agentov tohto agenta. Na zaradenie
     * jedneho dynamickeho agenta sluzi metoda addDynamicAgent.
     * @param dynAgentMap Mapa priradev.
     */
    public void setDynamicAgentMap(HashMap<Integer, DynamicAgent> dynAgentMap)
    {
        // Replaces the map reference without copying it, so later changes made through either
        // reference are shared.
        _dynamicAgents = dynAgentMap;
    }
    
    /**
     * Vrati mapu dynamickych agentov tohto agenta.
     * @return Mapa priradev.
     */
    public HashMap<Integer, DynamicAgent> dynamicAgentMap()
    {
        return _dynamicAgents;
    }
    
    /**
     * Vrati dynamickych agentov tohto agenta.
     * @return Zoznam dynamickych agentov.
     */
    public Collection<DynamicAgent> dynamicAgentList()
    {
        return _dynamicAgents.values();
    }
    
    /**
     * Zaradi dynamickeho agenta do tohto agenta. Z jeho doterajsieho otca
     * je najprv odstraneny.
     * @param dynamicAgent Agent na zaradenie do agenta tohto agenta.
     */
    public void addDynamicAgent(DynamicAgent dynamicAgent)
    {
        // The agent must have a non-null parent; it is removed there first, so it is never listed
        // in two agents. Moving it into its current parent removes and re-adds it.
        dynamicAgent.parent().removeDynamicAgent(dynamicAgent);
        // Keyed by id, so a different dynamic agent with the same id replaces the earlier one.
        _dynamicAgents.put(dynamicAgent.id(), dynamicAgent);
        dynamicAgent.setParent(this);
    }

    /**
     * Odstrani dynamickeho agenta z tohto agenta. Vyuzite interne pri
     * implementacii metody addDynamicAgent.
     * @param dynamicAgent Dynamicky agent na odstranenie z tohto agenta.
     */   
    public void removeDynamicAgent(DynamicAgent dynamicAgent)
    {
        // Removal is by id only, so it drops whichever agent is stored under that id.
        _dynamicAgents.remove(dynamicAgent.id());
    }
    
    /**
     * Vymaze z agenta vsetkych dynamickych agentov.
     */
    public void clearDynamicAgents()
    {
        _dynamicAgents.clear();
    }

    /**
     * Tuto metodu pouziva konstruktor pri inicializacii agenta.
     * @param child Podradeny agent.
     */
    public void addChild(Agent child)
    {
        _children.add(child);
    }
    
    /**
     * Vrati zoznam podradenych agentov.
     * @return Zoznam podradenych agentov.
     */
    public List<Agent> children()
    {
        return _children;
    }
    
    /**
     * Vrati pocet nevybavenych sprav v tomto agentovi, vo vsetkych
     * podradenych agentoch a v jeho dynamickych agentoch.
     * @return Pocet sprav v agente a v podradenych agentoch.
     */
    public int allMessageCount()
    {
        // Counts recursively through the child subtree, but only the direct dynamic agents of each
        // level.
        int mc = myMessageCount();
        for (Agent a : children())
            mc += a.allMessageCount();
        for (DynamicAgent da : dynamicAgentList())
            mc += da.myMessageCount();
        return mc;
    }
    
    /** Vrati typ komponenty. */
    @Override
    public ComponentType componentType()
    {
        return ComponentType.agent;
    }
    
    /** Pripravi simulaciu na spustenie replikacie. */
    @Override
    public void prepareReplication()
    {
        super.prepareReplication();
        // Only the root has a calendar, so only it is cleared here.
        if (timeManager() != null)
            timeManager().clearCalendar();
        // Runs after the base reset, so this agent's own mailbox is cleared before its children
        // are reset.
        for (Agent a : children())
            a.prepareReplication();
        for (DynamicAgent a : dynamicAgentList())
            a.prepareReplication();
    }

}
