package OSPExceptions;

/**
 * Vynimka pri sprave, ktoru nie je mozne spracovat.
 *
 */
public class MessageCantBeProcessedException extends SimException
{
    /**
     * Konstruktor triedy.
     * @param message Popis chyby.
     */
    public MessageCantBeProcessedException(String message)
    {
        super(message);
    }
}
