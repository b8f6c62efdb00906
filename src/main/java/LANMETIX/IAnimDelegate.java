package LANMETIX;

import TormeTra.IAnimator;

/**
 * Rozhranie delegata animacie, ktory je informovany o vytvoreni a
 * odstraneni animatora.
 *
 */
public interface IAnimDelegate
{
    /** Zavolana ked je vytvoreny novy animator. */
    void animatorCreated(IAnimator animator, IAnimator parentAnimator);
    /** Zavolana ked je odstraneny animator. */
    void animatorRemoved(IAnimator animator);
}
