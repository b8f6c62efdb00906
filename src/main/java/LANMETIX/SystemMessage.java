package LANMETIX;

/**
 * Systemova sprava, ktoru manazer spracuje sam (zastavenie, pozastavenie,
 * spomalenie simulacie).
 *
 */
public class SystemMessage extends MessageForm
{

    /** Interval simulacneho casu pri spomaleni simulacie. */
    public double interval;
    /** Trvanie intervalu v realnom case (v sekundach) pri spomaleni simulacie. */
    public double duration;

}
