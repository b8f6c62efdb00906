package LANMETIX;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Zlate stranky simulacie: pre kazdy nesystemovy kod spravy uchovava
 * agentov, ktori ho poskytuju ako sluzbu.
 *
 */
public class YellowPages
{

    /** Agenti poskytujuci sluzbu podla kodu spravy. */
    private Map<Integer, List<CommonAgent>> _services;

    /** Konstruktor triedy. */
    public YellowPages()
    {
        _services = new HashMap<>();
    }

    /**
     * Zaregistruje agenta ako poskytovatela sluzby.
     * @param code Kod spravy (sluzby).
     * @param agent Agent poskytujuci sluzbu.
     */
    public void registerService(int code, CommonAgent agent)
    {
        List<CommonAgent> agents = _services.computeIfAbsent(code, c -> new LinkedList<>());
        if (!agents.contains(agent))
            agents.add(agent);
    }

    /**
     * Vrati agentov, ktori poskytuju sluzbu s danym kodom.
     * @param code Kod spravy (sluzby).
     * @return Zoznam agentov, prazdny ak sluzbu nikto neposkytuje.
     */
    public List<CommonAgent> providers(int code)
    {
        return _services.getOrDefault(code, new LinkedList<>());
    }

}
