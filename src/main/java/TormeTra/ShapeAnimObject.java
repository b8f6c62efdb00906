package TormeTra;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.util.function.Consumer;

import org.piccolo2d.PNode;
import org.piccolo2d.nodes.PPath;

/**
 * Obslluhuje vizualizacne objekty, ktore pozostavaju z lomenej ciary.
 * Trieda je obdobou PPath z kniznici Piccolo2D. 
 */

public class ShapeAnimObject extends AnimObject {

    public ShapeAnimObject() {
        this(new PPath.Double(), true);
    }

    public ShapeAnimObject(final PPath body) {
        this(body, true);
    }
    
    public ShapeAnimObject(final PPath body, final boolean centerBody) {
        super(body, centerBody);
    }

    public ShapeAnimObject(final Shape shape) {
        // These constructors use the one-argument superclass constructor, so any centering comes
        // from that constructor, not from the true default used above.
        super(new PPath.Double(shape));
    }

    public ShapeAnimObject(final Stroke stroke) {
        super(new PPath.Double(stroke));
    }

    public ShapeAnimObject(final Shape shape, final Stroke stroke) {
        super(new PPath.Double(shape, stroke));
    }
    
    public ShapeAnimObject(final Shape shape, final Stroke stroke, final boolean centerBody) {
        super(new PPath.Double(shape, stroke), centerBody);
    }

    @Override
    public PPath body() {
        return (PPath) super.body();
    }

    public Path2D getPath() {
        return body().getPath();
    }

    /**
     * Prida cestu z aktualneho bodu do daneho bodu [x, y]
     */
    public void lineTo(final double x, final double y) {
        // Every path and style change follows one pattern. It is queued through executeActivity if
        // possible; otherwise it is applied straight to the body.
        final Consumer<PNode> lambda = (body) -> ((PPath)body).lineTo(x, y);

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }
    
    /**
     * Prida cestu z aktualneho bodu do daneho bodu [x3, y3], pricom riadiace body
     * [x1, y1] a [x2, y2] urcuju tvar krivky.
     */
    public void curveTo(final double x1, final double y1, final double x2, final double y2, final double x3, final double y3) {
        final Consumer<PNode> lambda = (body) -> ((PPath)body).curveTo(x1, y1, x2, y2, x3, y3);
        
        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }

    /**
     * Prida cestu z aktualneho bodu do daneho bodu [x2, y2], pricom riadiaci bod
     * [x1, y1] urcuje tvar krivky.
     */
    public void quadTo(final double x1, final double y1, final double x2, final double y2) {
        final Consumer<PNode> lambda = (body) -> ((PPath)body).quadTo(x1, y1, x2, y2);

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }

    public void moveTo(final double x, final double y) {
        final Consumer<PNode> lambda = (body) -> ((PPath)body).moveTo(x, y);

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }
    
    /**
     *  Zmaze celu doteraz vytvorenu cestu
     */
    public void reset() {
        // Reset clears all segments, so later calls to lineTo, curveTo or quadTo need a moveTo
        // first.
        final Consumer<PNode> lambda = (body) -> ((PPath)body).reset();

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }

    /**
     *  Z povodneho bodu bude nasledovat cesta tam, kde zacala serie prikazov na kreslenie, nie tam, kde sa objekt vlastne nachadza
     */
    public void closePath() {
        // Closing draws back to the point of the last moveTo.
        final Consumer<PNode> lambda = (body) -> ((PPath)body).closePath();

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }

    /**
     * Getters read the body directly. They show the current state, not changes that are still
     * queued.
     */
    public Stroke getStroke() {
        return body().getStroke();
    }

    public void setStroke(final Stroke stroke) {
        final Consumer<PNode> lambda = (body) -> ((PPath)body).setStroke(stroke);

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }
    
    /**
     * Vrati farbu, ktorou je tenkovany chrbtica objektu cesty
     */
    public Paint getStrokePaint() {
        return body().getStrokePaint();
    }

    /**
     * Nastavi farbu, ktorou ma byt tenkovana chrbtica objektu cesty
     */
    public void setStrokePaint(final Paint strokePaint) {
        final Consumer<PNode> lambda = (body) -> ((PPath)body).setStrokePaint(strokePaint);

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }

}
