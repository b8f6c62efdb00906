package OSPExceptions;

/**
 * Vynimka simulacie, spolocny predok vynimiek kniznice.
 *
 */
public class SimException extends RuntimeException
{
    /**
     * Konstruktor triedy.
     * @param message Popis chyby.
     */
    public SimException(String message)
    {
        super(message);
    }
}
