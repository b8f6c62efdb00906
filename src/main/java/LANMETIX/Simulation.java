package LANMETIX;

import TormeTra.Animator;
import TormeTra.IAnimator;
import TormeTra.NullAnimator;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Simulacia, predok simulacnych modelov. Potomok vytvara v konstruktore
 * agentov modelu a spusta replikacie metodou simulate.
 *
 */
public class Simulation
{

    /** Boss - agent bez otca, vlastnik kalendara. */
    private Agent _boss;
    /** Aktualny simulacny cas. */
    private double _currentTime;
    /** Pocet ukoncenych replikacii. */
    private int _currentReplication;
    /** Priznak behu simulacie. */
    private volatile boolean _running;
    /** Priznak pozastavenia simulacie. */
    private volatile boolean _paused;
    /** Priznak zastavenia replikacie. */
    private volatile boolean _replicationStopped;
    /** Cas konca replikacie, null ak nie je zadany. */
    protected Double _simEndTime;
    /** Priznak maximalnej rychlosti simulacie. */
    private boolean _maxSpeed;
    /** Interval simulacneho casu pri spomalenej simulacii. */
    private double _speedInterval;
    /** Trvanie intervalu v realnom case (v sekundach). */
    private double _speedDuration;
    /** Animator simulacie. */
    private IAnimator _animator;
    /** Delegati simulacie. */
    private List<ISimDelegate> _delegates;
    protected Consumer<Simulation> _onRefreshUI;
    protected Consumer<Simulation> _onReplicationWillStart;
    protected Consumer<Simulation> _onReplicationDidFinish;
    /** Zlate stranky simulacie. */
    private YellowPages _yellowPages;
    /** Mapa nazvov hodnot Petriho sieti na kody sprav. */
    private Map<String, Long> _petriNetValueToCodeMap;

    /** Konstruktor triedy. */
    public Simulation()
    {
        _maxSpeed = true;
        _animator = new NullAnimator();
        _delegates = new LinkedList<>();
        _yellowPages = new YellowPages();
        _petriNetValueToCodeMap = new HashMap<>();
    }

    /**
     * Zaregistruje agenta v simulacii. Agent bez otca sa stane Bossom.
     * @param agent Registrovany agent.
     */
    void registerAgent(Agent agent)
    {
        if (agent.parent() == null)
            _boss = agent;
    }

    /**
     * Spusti simulaciu s danym poctom replikacii.
     * @param replicationCount Pocet replikacii.
     */
    public void simulate(int replicationCount)
    {
        prepareSimulation();
        while (_currentReplication < replicationCount && isRunning())
        {
            prepareReplication();
            runReplication();
            replicationFinished();
        }
        simulationFinished();
    }

    /**
     * Spusti simulaciu s danym poctom replikacii, kazda trva najviac po
     * zadany simulacny cas.
     * @param replicationCount Pocet replikacii.
     * @param simEndTime Cas konca replikacie.
     */
    public void simulate(int replicationCount, double simEndTime)
    {
        _simEndTime = simEndTime;
        simulate(replicationCount);
    }

    /** Pripravi simulaciu na spustenie. */
    protected void prepareSimulation()
    {
        _currentReplication = 0;
        _paused = false;
        setRunning(true);
        stateChanged(SimState.running);
    }

    /** Pripravi replikaciu na spustenie. */
    protected void prepareReplication()
    {
        _currentTime = 0;
        _replicationStopped = false;
        if (_onReplicationWillStart != null)
            _onReplicationWillStart.accept(this);
        _boss.prepareReplication();
        _animator.prepareReplication();
    }

    /**
     * Vykona replikaciu: spracuje spravy v postach a potom dorucuje spravy
     * z kalendara, kym kalendar nie je prazdny, nie je dosiahnuty cas konca
     * replikacie, alebo simulacia ci replikacia nie je zastavena.
     */
    protected void runReplication()
    {
        processMessages();
        TimeManager calendar = _boss.timeManager();
        while (calendar.hasMessage()
               && (_simEndTime == null || calendar.nextDeliveryTime() <= _simEndTime)
               && waitForTime(calendar.nextDeliveryTime()))
        {
            _boss.manager().deliverMessageFromCalendar();
            processMessages();
        }
    }

    /** Ukonci replikaciu. */
    protected void replicationFinished()
    {
        _currentReplication++;
        if (_onReplicationDidFinish != null)
            _onReplicationDidFinish.accept(this);
    }

    /** Ukonci simulaciu. */
    protected void simulationFinished()
    {
        setRunning(false);
        _simEndTime = null;
        stateChanged(SimState.stopped);
        refreshUI();
    }

    /** Spracuje spravy vo vsetkych postach a aktualizuje animator. */
    private void processMessages()
    {
        _boss.manager().processMessagesInMailBox();
        _animator.updateAfterProcessedMessages();
    }

    /**
     * Pri spomalenej simulacii posuva simulacny cas po intervaloch az do
     * zadaneho casu, pricom caka (alebo animuje) a obnovuje zobrazenie;
     * pozastavena simulacia caka na pokracovanie.
     * @param time Cas najblizsej udalosti.
     * @return false ak bola simulacia alebo replikacia zastavena.
     */
    private boolean waitForTime(double time)
    {
        waitWhilePaused();
        while (!_maxSpeed && _currentTime < time && isRunning() && !_replicationStopped)
        {
            double step = Math.min(_currentTime + _speedInterval, time);
            if (_animator.isActive())
                _animator.animate(step);
            else
            {
                try
                {
                    Thread.sleep((long)(1000 * _speedDuration * (step - _currentTime) / _speedInterval));
                }
                catch (InterruptedException ex)
                {
                    Thread.currentThread().interrupt();
                }
            }
            _currentTime = step;
            refreshUI();
            waitWhilePaused();
        }
        return isRunning() && !_replicationStopped;
    }

    private synchronized void waitWhilePaused()
    {
        try
        {
            while (_paused && isRunning())
                wait();
        }
        catch (InterruptedException ex)
        {
            Thread.currentThread().interrupt();
        }
    }

    private synchronized void wakeUp()
    {
        notifyAll();
    }

    /** Zastavi simulaciu po spracovani aktualnej udalosti. */
    public void stopSimulation()
    {
        setRunning(false);
        wakeUp();
    }

    /** Ukonci aktualnu replikaciu, simulacia pokracuje dalsou. */
    public void stopReplication()
    {
        _replicationStopped = true;
    }

    /** Pozastavi simulaciu medzi udalostami. */
    public void pauseSimulation()
    {
        _paused = true;
        stateChanged(SimState.paused);
    }

    /** Pokracuje v pozastavenej simulacii. */
    public void resumeSimulation()
    {
        _paused = false;
        wakeUp();
        stateChanged(SimState.running);
    }

    /**
     * Spomali simulaciu: kazdy interval simulacneho casu trva zadany realny cas.
     * Hodiny animatora sa nastavia na aktualny simulacny cas.
     * @param interval Interval simulacneho casu, vacsi ako 0.
     * @param duration Trvanie intervalu v realnom case (v sekundach), najmenej 0.
     */
    public void setSimSpeed(double interval, double duration)
    {
        if (interval <= 0 || duration < 0)
            throw new IllegalArgumentException("Interval musi byt vacsi ako 0 a trvanie najmenej 0.");
        _animator.setAnimSpeed(interval, duration);
        _animator.initWithSimulation(this);
        _speedInterval = interval;
        _speedDuration = duration;
        _maxSpeed = false;
    }

    /** Nastavi maximalnu rychlost simulacie (bez cakania). */
    public void setMaxSimSpeed()
    {
        _maxSpeed = true;
        _animator.setMaxAnimaSpeed();
    }

    /**
     * Vytvori animator simulacie s aktualnou rychlostou simulacie a oznami
     * to delegatom animacie.
     */
    public void createAnimator()
    {
        Animator animator = new Animator();
        if (_maxSpeed)
            animator.setMaxAnimaSpeed();
        else
            animator.setAnimSpeed(_speedInterval, _speedDuration);
        animator.initWithSimulation(this);
        animator.updateAfterProcessedMessages();
        _animator = animator;
        for (ISimDelegate delegate : _delegates)
            if (delegate instanceof IAnimDelegate)
                ((IAnimDelegate)delegate).animatorCreated(animator, null);
    }

    /** Odstrani animator simulacie a oznami to delegatom animacie. */
    public void removeAnimator()
    {
        IAnimator animator = _animator;
        _animator = new NullAnimator();
        for (ISimDelegate delegate : _delegates)
            if (delegate instanceof IAnimDelegate)
                ((IAnimDelegate)delegate).animatorRemoved(animator);
    }

    /**
     * Vrati animator simulacie, NullAnimator ak animator nebol vytvoreny.
     * @return Animator simulacie.
     */
    public IAnimator animator()
    {
        return _animator;
    }

    private void stateChanged(SimState state)
    {
        for (ISimDelegate delegate : _delegates)
            delegate.simStateChanged(this, state);
    }

    private void refreshUI()
    {
        for (ISimDelegate delegate : _delegates)
            delegate.refresh(this);
        if (_onRefreshUI != null)
            _onRefreshUI.accept(this);
    }

    public void registerDelegate(ISimDelegate delegate)
    {
        _delegates.add(delegate);
    }

    public void registerDelegates(Collection<ISimDelegate> delegates)
    {
        _delegates.addAll(delegates);
    }

    public List<ISimDelegate> delegates()
    {
        return _delegates;
    }

    public void onRefreshUI(Consumer<Simulation> callback)
    {
        _onRefreshUI = callback;
    }

    public void onReplicationWillStart(Consumer<Simulation> callback)
    {
        _onReplicationWillStart = callback;
    }

    public void onReplicationDidFinish(Consumer<Simulation> callback)
    {
        _onReplicationDidFinish = callback;
    }

    public double currentTime()
    {
        return _currentTime;
    }

    void setCurrentTime(double time)
    {
        _currentTime = time;
    }

    /**
     * Vrati pocet doteraz ukoncenych replikacii.
     * @return Pocet ukoncenych replikacii.
     */
    public int currentReplication()
    {
        return _currentReplication;
    }

    public boolean isRunning()
    {
        return _running;
    }

    protected void setRunning(boolean running)
    {
        _running = running;
    }

    public YellowPages yellowPages()
    {
        return _yellowPages;
    }

    /**
     * Vrati mapu nazvov hodnot Petriho sieti na kody sprav, ktoru plni model.
     * @return Mapa nazvov na kody sprav.
     */
    public Map<String, Long> petriNetValueToCodeMap()
    {
        return _petriNetValueToCodeMap;
    }

}
