package OSPExceptions;

/**
 * Vynimka pri opatovnom naplanovani spravy, ktora uz je v kalendari.
 *
 */
public class CantResendAScheduledMessageException extends SimException
{
    /**
     * Konstruktor triedy.
     * @param message Popis chyby.
     */
    public CantResendAScheduledMessageException(String message)
    {
        super(message);
    }
}
