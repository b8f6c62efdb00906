package TormeTra;

import java.awt.geom.Point2D;

import org.piccolo2d.PNode;
import org.piccolo2d.activities.PTransformActivity;

/**
 * Obsluhuje pohyb AnimObjektu
 */
public class PathMoveAActivity extends AbstractAActivity {

    private int _mileStonesCount;
    private Point2D _currentPositionGlob;
    private Point2D[] _mileStonesPositionsGlob;
    private double[][] _mileStonesNormVec;
    private int _mileStoneUnused;

    private double _speed;

    /*
     * Konstruktory
     */

    public PathMoveAActivity(double duration, long aobjectId, Point2D... path) {
        this(path, duration, aobjectId);
    }

    public PathMoveAActivity(Point2D[] path, double duration, long aobjectId) {
        super(duration, aobjectId);

        if (isFinished()) {
            throw new IllegalArgumentException("Aktivita sa povazuje za ukoncenu, zostavajuce trvanie aktivity: " + duration);
        }

        if (path == null) {
            throw new IllegalArgumentException("Parameter mileStones nemoze byt null.");
        }

        if (path.length == 0) {
            throw new IllegalArgumentException("Parameter mileStones musi mat aspon jeden cielovy bod.");
        }

        _mileStonesPositionsGlob = path;
        _mileStonesCount = path.length;
    }

    /*
     * Inicializacia aktivity - metoda je volana pri prvom prechode aktivity
     */
    @Override
    protected void initialization() {
        AnimObject object = animObject();

        if (object == null) {
            // Ak objekt neexistuje aktivitu povazujeme za ukoncenu
            setFinished();
            return;
        }

        // Stavovu zlozku inicializujeme aktualne polohou objektu
        _currentPositionGlob = object.body().localToGlobal(new Point2D.Double(0, 0));

        // Spocitame cestu pre jednotlive body
        _mileStonesNormVec = new double[_mileStonesCount][2];

        // The total length of the path divided by the duration gives one constant speed along all
        // segments.
        double totalDistance = 0.0;
        // zo zaciatku na prvy milestone
        _mileStonesNormVec[0][0] = _mileStonesPositionsGlob[0].getX() - _currentPositionGlob.getX();
        _mileStonesNormVec[0][1] = _mileStonesPositionsGlob[0].getY() - _currentPositionGlob.getY();

        // Ak je poloha medzi mileStones pevne danou polohou, ma to opodstatnenie, aby
        // sa vopred alokovali miesta
        // A narocne vypocty sa vopred preratali.

        // a potom z milestone na druhy milestone ...
        for (int i = 1; i < _mileStonesCount; i++) {
            _mileStonesNormVec[i][0] = _mileStonesPositionsGlob[i].getX() - _mileStonesPositionsGlob[i - 1].getX();
            _mileStonesNormVec[i][1] = _mileStonesPositionsGlob[i].getY() - _mileStonesPositionsGlob[i - 1].getY();
        }

        // The segment vectors are normalized to unit direction. Two consecutive identical points
        // give a length of 0, which produces NaN or infinite components.
        double lenghtOfVec = _currentPositionGlob.distance(_mileStonesPositionsGlob[0]);
        totalDistance += lenghtOfVec;
        _mileStonesNormVec[0][0] /= lenghtOfVec;
        _mileStonesNormVec[0][1] /= lenghtOfVec;

        for (int i = 1; i < _mileStonesCount; i++) {
            lenghtOfVec = _mileStonesPositionsGlob[i - 1].distance(_mileStonesPositionsGlob[i]);
            totalDistance += lenghtOfVec;
            _mileStonesNormVec[i][0] /= lenghtOfVec;
            _mileStonesNormVec[i][1] /= lenghtOfVec;
        }

        _speed = totalDistance / duration();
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

        // Posledna vytvorena Piccolo aktivita, dalsie sa retazia za nu
        PTransformActivity lastActivity = null;

        // Dlzka pohybu v danom Qvatnte animovania
        double maxTravelDistance = qv * _speed;

        // Prechod cez vsetky milestones
        for (int i = _mileStoneUnused; i < _mileStonesCount; i++) {
            // Ak objekt "daleko" od dessinty, tak znova skontrolujeme
            // vzdialenost od dalsieho target point
            double currenDistance = _currentPositionGlob.distance(_mileStonesPositionsGlob[i]);
            // The next milestone is reachable within this step. The object snaps to it, and the
            // leftover distance carries on to the following segment.
            if (Double.compare(maxTravelDistance - currenDistance, 0.0) >= 0) {
                // target point nastavime ako novy stav
                _currentPositionGlob.setLocation(_mileStonesPositionsGlob[i].getX(),
                        _mileStonesPositionsGlob[i].getY());
                maxTravelDistance -= currenDistance;
                // This index only grows, so milestones already reached are never visited again on
                // later steps.
                _mileStoneUnused++;
                // Priprava animacie
                PTransformActivity currentPactivity = createPActivity(_mileStonesPositionsGlob[i].getX(),
                        _mileStonesPositionsGlob[i].getY(), currenDistance, object.body());
                // The Piccolo activities are chained so that the segments play one after another
                // instead of all at once.
                if (lastActivity != null && currentPactivity != null) {
                    currentPactivity.startAfter(lastActivity);
                    lastActivity = currentPactivity;
                } else {
                    lastActivity = currentPactivity;
                }
            } else {
                // The milestone is not reachable, so the object moves the leftover distance along
                // the unit direction of the segment and the loop stops until the next step.
                _currentPositionGlob.setLocation(
                        _mileStonesNormVec[i][0] * maxTravelDistance + _currentPositionGlob.getX(),
                        _mileStonesNormVec[i][1] * maxTravelDistance + _currentPositionGlob.getY());
                // Objekt sa posunie smerom k dalsiemu milestone, ale ho nedosiahne
                PTransformActivity currentPactivity = createPActivity(_currentPositionGlob.getX(),
                        _currentPositionGlob.getY(), maxTravelDistance, object.body());
                if (lastActivity != null && currentPactivity != null) {
                    currentPactivity.startAfter(lastActivity);
                    lastActivity = currentPactivity;
                } else {
                    lastActivity = currentPactivity;
                }
                break;
            }
        }
    }

    /*
     * Vytvori Piccolo animacnu aktivitu presunu na novu polohu, pouzita je
     * scale 1.0 a natocenie 0.0
     * 
     * @param x, y Nova poloha
     * 
     * @param distance Prejdena vzdialenost
     * 
     * @param body Objekt, pre ktory sa vytvara animacia
     */
    private PTransformActivity createPActivity(double x, double y, double distance, PNode body) {
        // Vytvor PActivitu
        double partialAnimationTime = distance / _speed;
        partialDurationProcess(partialAnimationTime);
        
        // Vytvor Piccolo animacnu aktivitu
        long translatedPartialAnimationTime = (long) applySpeedSettingToMiliSec(partialAnimationTime);
        // Each piece resets the scale to 1.0 and the rotation to 0.0.
        PTransformActivity pactivity = body.animateToPositionScaleRotation(x, y, 1.0, 0.0, translatedPartialAnimationTime);
        
        if (pactivity != null) {
            pactivity.setSlowInSlowOut(false);
            listenToPActivity(pactivity);
            return pactivity;
        }
        
        return null;
    }
}
