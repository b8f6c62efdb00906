package TormeTra;

import java.awt.geom.Point2D;

import org.piccolo2d.PNode;
import org.piccolo2d.activities.PTransformActivity;

/**
 * Obsluhuje pohyb, zmenu velkosti a natocenie AnimObjektu, zaroven.
 */
public class MoveScaleRotationAActivity extends MoveAActivity {

    private double _rotation;
    private double _scaleEnd;

    private double _vectorScale;
    private double _rotationEnd;
    private double _vectorRotation;

    /*
     * Konstruktory
     */

    public MoveScaleRotationAActivity(Point2D endPosition, double scale, double rotation, double duration,
            long objectId) {
        super(endPosition, duration, objectId);
        _scaleEnd = scale;
        _rotation = rotation;
    }

    /*
     * Inicializacia aktivity - metoda je volana pri prvom prechode aktivity
     */
    @Override
    protected void initialization() {
        // The superclass sets the position vector, or marks the activity finished when the object
        // is gone. The scale and rotation deltas below are computed on top of that.
        super.initialization();
        AnimObject object = animObject();

        if (object != null) {

            // The scale is an absolute target, so its delta is taken from the scale at the start.
            _vectorScale = _scaleEnd - object.body().getScale();
            // The rotation is relative: the target is the starting rotation plus the given angle,
            // so the delta always equals _rotation.
            _rotationEnd = _rotation + object.body().getRotation();
            _vectorRotation = _rotationEnd - object.body().getRotation();

        } else {
            // Kedze objekt uz neexistuje, pohyb este nezacal a ani nemoze,
            // aktivitu povazujeme za ukoncenu
            setFinished();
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
    @Override
    protected PTransformActivity createPActivity(double stepDuration, PNode aobjectBody) {

        // Rozmerime si cestu, ktora este objekt zostava pre prejdenie

        double newX = endPositionGlob().getX() - durationProcessedNormedComplement() * vecStartToEndPositionGlob()[0];
        double newY = endPositionGlob().getY() - durationProcessedNormedComplement() * vecStartToEndPositionGlob()[1];
        double newScale = _scaleEnd - durationProcessedNormedComplement() * _vectorScale;
        // Each property is interpolated with the same processed share as the position, so the
        // move, scale and rotation finish together.
        double newRotation = _rotationEnd - durationProcessedNormedComplement() * _vectorRotation;

        // Vytvor Piccolo animacnu aktivitu
        long translatedstepDuration = (long) applySpeedSettingToMiliSec(stepDuration);

        return aobjectBody.animateToPositionScaleRotation(newX, newY, newScale, newRotation, translatedstepDuration);
    }
}
