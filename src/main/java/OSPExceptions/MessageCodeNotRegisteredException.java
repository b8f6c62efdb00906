package OSPExceptions;

/**
 * Vynimka pri spracovani spravy s kodom, ktory agent nezaregistroval.
 *
 */
public class MessageCodeNotRegisteredException extends SimException
{
    /**
     * Konstruktor triedy.
     * @param message Popis chyby.
     */
    public MessageCodeNotRegisteredException(String message)
    {
        super(message);
    }
}
