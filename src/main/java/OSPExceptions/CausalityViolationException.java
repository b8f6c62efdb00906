package OSPExceptions;

/**
 * Vynimka pri pokuse poslat spravu do minulosti.
 *
 */
public class CausalityViolationException extends SimException
{
    /**
     * Konstruktor triedy.
     * @param message Popis chyby.
     */
    public CausalityViolationException(String message)
    {
        super(message);
    }
}
