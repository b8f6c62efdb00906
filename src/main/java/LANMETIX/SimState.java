package LANMETIX;

/**
 * Stav simulacie, o ktorom je informovany delegat simulacie.
 *
 */
public enum SimState
{
    /** Simulacia bezi. */
    running,
    /** Simulacia je pozastavena. */
    paused,
    /** Simulacia je zastavena. */
    stopped
}
