package OSPExceptions;

/**
 * Vynimka pri vykonani spravy, ktorej adresat nie je okamzity asistent.
 *
 */
public class InvalidAdresseeForExecuteException extends SimException
{
    /**
     * Konstruktor triedy.
     * @param message Popis chyby.
     */
    public InvalidAdresseeForExecuteException(String message)
    {
        super(message);
    }
}
