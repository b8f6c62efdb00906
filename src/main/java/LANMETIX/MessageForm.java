package LANMETIX;

import java.util.Stack;

/**
 * Sprava, ktorou si komponenty simulacie vymienaju informacie. Model moze
 * od nej odvodit vlastnu spravu; vtedy prekryje createCopy, aby kopirovala
 * aj jeho atributy.
 *
 */
public class MessageForm
{

    /** Sposob, ktorym bola sprava naposledy poslana. */
    public enum PostType
    {
        request, response, notice, start, breakAssistant, hold, finish,
        goal, done, transfer, cancel, handoverDA, entrustDA, returnDA
    }

    /** Kod spravy. */
    private int _code;
    /** Odosielatel spravy. */
    private SimComponent _sender;
    /** Adresat spravy. */
    private SimComponent _addressee;
    /** Obsluhovany objekt, ktoreho sa sprava tyka (napr. entita). */
    private SimComponent _servedObject;
    /** Parameter spravy. */
    private int _param;
    /** Vysledok spravy. */
    private int _msgResult;
    /** Cas dorucenia spravy. */
    private double _deliveryTime;
    /** Priznak, ze sprava je naplanovana v kalendari. */
    private boolean _isScheduled;
    /** Zasobnik agentov, ktorym sa vracia odpoved. */
    private Stack<SimComponent> _stack;
    /** Sposob posledneho poslania spravy. */
    private PostType _lastPost;

    /** Konstruktor triedy. */
    public MessageForm()
    {
        _code = IdList.undefined;
        _stack = new Stack<>();
    }

    /**
     * Kopirovaci konstruktor. Kopia ma vlastny zasobnik a nie je naplanovana.
     * @param original Kopirovana sprava.
     */
    protected MessageForm(MessageForm original)
    {
        _code = original._code;
        _sender = original._sender;
        _addressee = original._addressee;
        _servedObject = original._servedObject;
        _param = original._param;
        _msgResult = original._msgResult;
        _deliveryTime = original._deliveryTime;
        _stack = new Stack<>();
        _stack.addAll(original._stack);
        _lastPost = original._lastPost;
    }

    /**
     * Vytvori kopiu spravy.
     * @return Kopia spravy.
     */
    public MessageForm createCopy()
    {
        return new MessageForm(this);
    }

    public int code()
    {
        return _code;
    }

    public void setCode(int code)
    {
        _code = code;
    }

    public SimComponent sender()
    {
        return _sender;
    }

    public void setSender(SimComponent sender)
    {
        _sender = sender;
    }

    public SimComponent addressee()
    {
        return _addressee;
    }

    public void setAddressee(SimComponent addressee)
    {
        _addressee = addressee;
    }

    public SimComponent servedObject()
    {
        return _servedObject;
    }

    public void setServedObject(SimComponent servedObject)
    {
        _servedObject = servedObject;
    }

    public int param()
    {
        return _param;
    }

    public void setParam(int param)
    {
        _param = param;
    }

    public int msgResult()
    {
        return _msgResult;
    }

    public void setMsgResult(int msgResult)
    {
        _msgResult = msgResult;
    }

    public double deliveryTime()
    {
        return _deliveryTime;
    }

    public void setDeliveryTime(double deliveryTime)
    {
        _deliveryTime = deliveryTime;
    }

    /**
     * Zisti, ci je sprava naplanovana v kalendari.
     * @return true ak sprava caka v kalendari na dorucenie.
     */
    public boolean isScheduled()
    {
        return _isScheduled;
    }

    void setScheduled(boolean isScheduled)
    {
        _isScheduled = isScheduled;
    }

    /**
     * Vrati zasobnik agentov, ktorym sa vracia odpoved (response, returnDA).
     * @return Zasobnik agentov.
     */
    public Stack<SimComponent> stack()
    {
        return _stack;
    }

    public void setLastPost(PostType lastPost)
    {
        _lastPost = lastPost;
    }

}
