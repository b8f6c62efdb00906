package LANMETIX;

/**
 * Rozhranie delegata simulacie. S jeho pomocou vie nadviazane GUI
 * reagovat na zmenu stavu simulacie.
 *
 */
public interface ISimDelegate
{
    /** Udalost zavolana ked sa zmenil stav simulacie. */
    void simStateChanged(Simulation sim, SimState newState);
    /** Udalost obnovenia zobrazenia simulacie. */
    void refresh(Simulation sim);
}
