package TormeTra;

import org.piccolo2d.PCanvas;
import org.piccolo2d.activities.PActivity;

/**
 * Blokuje animaciu na dobu trvania aktivity
 */
class SysBlockingAActivity extends AbstractAActivity {

    /**
     * Konstruktory
     */
    SysBlockingAActivity(double duration, Animator animator) {
        // Object id 0: this activity is not tied to any animated object and only holds back the
        // animator.
        super(duration, AnimObject.SYSBLOCKINGAACTIVITY_AOBJECT_ID);
        setAnimator(animator);
    }

    /**
     * Inicializacia aktivity - metoda je volana pri prevom prechode aktivity
     */
    @Override
    protected void initialization() {
        // Nie je potrebna ziadna inicializacia
    }

    /**
     * Metoda pre priebezne spracovanie aktivit
     * 
     * @param qvantum Doba animacie podla modelu
     */
    @Override
    public void animate(double qvantum) {
        // Vytvor prazdnu Piccolo PActivitu, ktora trva prepocitane qvantum
        long translatedQvantum = (long) applySpeedSettingToMiliSec(qvantum);
        // An empty PActivity only spends the time. Watching it makes the animation threads wait
        // for the whole block.
        PActivity pactivity = new PActivity(translatedQvantum, translatedQvantum);
        ((PCanvas) animator().canvas()).getRoot().addActivity(pactivity);

        // Sledujeme dokoncenie Piccolo aktivity
        listenToPActivity(pactivity);

        // Ulozime skutocny cas spracovaneho qvantum
        partialDurationProcess(qvantum);
    }

}
