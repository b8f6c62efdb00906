package LANMETIX;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Casovy manazer (kalendar udalosti) Bossa. Spravy su usporiadane podla casu
 * dorucenia, spravy s rovnakym casom v poradi, v akom boli naplanovane.
 *
 */
class TimeManager extends AgentComponent
{

    /** Naplanovane spravy podla casu dorucenia. */
    private TreeMap<Double, LinkedList<MessageForm>> _calendar;

    /**
     * Konstruktor triedy.
     * @param id ID casoveho manazera.
     * @param mySim Simulacia, v ktorej sa casovy manazer nachadza.
     * @param myAgent Agent (Boss), ktoremu patri kalendar.
     */
    TimeManager(int id, Simulation mySim, Agent myAgent)
    {
        super(id, mySim, myAgent);
        _calendar = new TreeMap<>();
    }

    /**
     * Naplanuje spravu na jej cas dorucenia.
     * @param message Planovana sprava.
     */
    void addMessageToCalendar(MessageForm message)
    {
        message.setScheduled(true);
        _calendar.computeIfAbsent(message.deliveryTime(), time -> new LinkedList<>()).add(message);
    }

    /**
     * Vyberie z kalendara najskor dorucovanu spravu.
     * @return Vybrana sprava.
     */
    MessageForm popMessage()
    {
        Map.Entry<Double, LinkedList<MessageForm>> first = _calendar.firstEntry();
        MessageForm message = first.getValue().removeFirst();
        if (first.getValue().isEmpty())
            _calendar.remove(first.getKey());
        message.setScheduled(false);
        return message;
    }

    /**
     * Zisti, ci je v kalendari nejaka sprava.
     * @return true ak kalendar nie je prazdny.
     */
    boolean hasMessage()
    {
        return !_calendar.isEmpty();
    }

    /**
     * Vrati cas dorucenia najskor dorucovanej spravy.
     * @return Cas dorucenia.
     */
    double nextDeliveryTime()
    {
        return _calendar.firstKey();
    }

    /** Vyprazdni kalendar; odstranene spravy uz nie su naplanovane. */
    void clearCalendar()
    {
        _calendar.values().forEach(messages -> messages.forEach(message -> message.setScheduled(false)));
        _calendar.clear();
    }

    /** Vrati typ komponenty. */
    @Override
    public ComponentType componentType()
    {
        return ComponentType.internal;
    }

}
