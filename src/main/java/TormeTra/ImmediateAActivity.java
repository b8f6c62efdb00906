package TormeTra;

import java.util.function.Consumer;

import org.piccolo2d.PNode;

/**
 * Obsluhuje okamzite prikazy pre AnimObjekt
 */
public class ImmediateAActivity extends AbstractAActivity {

    private Consumer<PNode> _lambdaActivity;

    /*
     * Konstruktory
     */

    public ImmediateAActivity(final long aobjectId) {
        // With no lambda the activity does nothing when it runs, but it still takes a place in the
        // object's activity order.
        this(aobjectId, null);
    }
    
    public ImmediateAActivity(final long aobjectId, final Consumer<PNode> lambdaActivity) {
        // Duration 0: the change belongs to a single instant of model time and uses no animation
        // time.
        super(0, aobjectId);
        _lambdaActivity = lambdaActivity;
    }

    /*
     * Inicializacia aktivity - metoda je volana pri prvom prechode aktivity
     */
    @Override
    protected void initialization() {
        // Vykonavanie tejto aktivity je okamzite - neinicializuje sa
    }

    /*
     * Metoda pre priebezne spracovanie aktivity
     * 
     * @param qvantum Doba animovania (podla modelu)
     */
    @Override
    protected void animate(double qvantum) {
        AnimObject aobject = animObject();
        if (aobject == null)
            return;

        // The lambda runs only while the object still exists; a removed object is skipped
        // silently.
        if (_lambdaActivity != null)
            _lambdaActivity.accept(aobject.body());
    }

}
