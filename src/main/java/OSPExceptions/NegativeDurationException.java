package OSPExceptions;

/**
 * Vynimka pri zapornej dlzke trvania cakania.
 *
 */
public class NegativeDurationException extends SimException
{
    /**
     * Konstruktor triedy.
     * @param message Popis chyby.
     */
    public NegativeDurationException(String message)
    {
        super(message);
    }
}
