package OSPExceptions;

/**
 * Vynimka pri pouziti agenta, ktory nema vytvoreneho manazera.
 *
 */
public class ManagerNotCreatedException extends SimException
{
    /**
     * Konstruktor triedy.
     * @param message Popis chyby.
     */
    public ManagerNotCreatedException(String message)
    {
        super(message);
    }
}
