package TormeTra;

import java.awt.geom.Point2D;

import org.piccolo2d.PNode;
import org.piccolo2d.activities.PTransformActivity;

/**
 * Obsluhuje pohyb AnimObjektu
 */
public class MoveAActivity extends AbstractAActivity {

    private Point2D _endPositionGlob;

    private double[] _vecStartToEndPositionGlob;

    private boolean _slowInSlowOut;

    /*
     * Konstruktory
     */

    public MoveAActivity(Point2D endPositionGlob, double duration, long aobjectId) {
        super(duration, aobjectId);

        // A duration that leaves the activity finished at once is rejected, because the move needs
        // a remaining duration to divide into steps.
        if (isFinished()) {
            throw new IllegalArgumentException("Aktivita sa povazuje za ukoncenu, zostavajuce trvanie aktivity: " + duration);
        }

        _endPositionGlob = endPositionGlob;
        _slowInSlowOut = false;
    }

    /*
     * Inicializacia aktivity - metoda je volana pri prvom prechode aktivity
     */
    @Override
    protected void initialization() {
        AnimObject object = animObject();

        if (object != null) {

            // The start point is taken on the first pass, not at construction, so the move begins
            // from wherever earlier activities left the body.
            Point2D objectStartPoint = object.body().localToGlobal(new Point2D.Double(0, 0));
            _vecStartToEndPositionGlob = new double[] { _endPositionGlob.getX() - objectStartPoint.getX(),
                    _endPositionGlob.getY() - objectStartPoint.getY() };

        } else {
            // Kedze objekt uz neexistuje, pohyb este nezacal a ani nemoze,
            // aktivitu povazujeme za ukoncenu
            setFinished();
        }

    }

    /*
     * Metoda pre priebezne spracovanie aktivity
     * 
     * @param qv Doba animovania (podla modelu)
     */
    @Override
    protected void animate(double qv) {
        AnimObject object = animObject();
        if (object == null) {
            // Kedze objekt uz neexistuje, pohyb uz nemoze, neprebieha
            // a aktivitu povazujeme za ukoncenu
            setFinished();
            return;
        }

        // Krok nesmie presiahnut zostavajuce trvanie aktivity
        double stepDuration;
        // The step is clamped so the last step lands exactly on the end point. For example, with
        // qv 0.5 and 0.3 remaining, only 0.3 is animated.
        if (Double.compare(qv, durationRemaining()) <= 0) {
            stepDuration = qv;
        } else {
            stepDuration = durationRemaining();
        }

        // Zavolanie metody vypoctu spracovaneho casu aktivity
        partialDurationProcess(stepDuration);

        // Tvorba Piccolo animacnej aktivity
        PTransformActivity pactivity = createPActivity(stepDuration, object.body());

        // Piccolo aktivita moze by null - v pripade nulovej doby ma
        // neodstartuje.
        if (pactivity != null) {
            pactivity.setSlowInSlowOut(this.isSlowInSlowOut());
            listenToPActivity(pactivity);
        }
    }

    /*
     * Vytvori Piccolo animacnu aktivitu kvoli vysledku animacie pripadajucemu na
     * dany krok
     * 
     * @param stepDuration Dlzka zavolanie animacneho kroku
     * 
     * @param aobjectBody Objekt, pre ktory sa vytvara animacia
     */
    protected PTransformActivity createPActivity(double stepDuration, PNode aobjectBody) {
        // Rozmerime si cestu, ktora este objekt zostava pre prejdenie
        double newX = _endPositionGlob.getX() - durationProcessedNormedComplement() * _vecStartToEndPositionGlob[0];
        double newY = _endPositionGlob.getY() - durationProcessedNormedComplement() * _vecStartToEndPositionGlob[1];

        // Vytvor Piccolo animacnu aktivitu
        long translatedstepDuration = (long) applySpeedSettingToMiliSec(stepDuration);

        // Vyuzivam moznost zadania parametramom v pripade animacie posuvania je scale
        // (aobjectBody.getScale()) a rotation (aobjectBody.getRotation()) nemenne
        return aobjectBody.animateToPositionScaleRotation(newX, newY, aobjectBody.getScale(), aobjectBody.getRotation(),
                translatedstepDuration);
    }

    /**
     * Metoda vrati, jaka cast aktivity je spracovana, v ramci 0 - 1 vratane
     * zprava, 0 znamena, ze spracovanie aktivity este nezacalo, je na zaciatku, 1
     * znamena, ze spokracovanie aktivity je skoncene, je na konci.
     *
     * @return Normalizovane hodnota spracovanej casti aktivity
     */
    public double durationProcessedNormed() {
        // A zero duration yields 0 so that no division by zero occurs.
        return Double.compare(duration(), 0) == 0 ? 0 : durationProcessed() / duration();
    }

    public double durationProcessedNormedComplement() {
        // For a zero duration this also returns 0, so the step target is the end position itself.
        return Double.compare(duration(), 0) == 0 ? 0 : 1.0 - (durationProcessed() / duration());
    }

    /*
     * Zmeny vo vlastnostiach aktivity
     */
    public boolean isSlowInSlowOut() {
        return _slowInSlowOut;
    }

    public void setSlowInSlowOut(boolean slowInSlowOut) {
        _slowInSlowOut = slowInSlowOut;
    }

    public Point2D endPositionGlob() {
        // A copy is returned so that callers cannot move the end point of a running activity.
        return (Point2D) _endPositionGlob.clone();
    }

    public double[] vecStartToEndPositionGlob() {
        // This is null before initialization has run.
        return _vecStartToEndPositionGlob.clone();
    }

}
