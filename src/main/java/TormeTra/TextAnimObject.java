/*
 * Wraps a Piccolo PText so that its text, font and colour can be changed as an animated object.
 * Each constructor centres the body by default, and the no-argument one starts with an empty
 * string. Every setter builds a lambda on the PText body and passes it to executeActivity. When
 * that returns no activity, the lambda is applied at once to the current body. The getters read
 * the body directly, so they show only changes that have already been applied.
 */
package TormeTra;

import java.awt.Font;
import java.awt.Paint;
import java.util.function.Consumer;

import org.piccolo2d.PNode;
import org.piccolo2d.nodes.PText;

/**
 * Obslluhuje vizualizacne objety typu text.
 * Trieda je obdobou PText z kniznici Piccolo2D. 
 */
public class TextAnimObject extends AnimObject {

    public TextAnimObject() {
        super(new PText(""), true);
    }

    public TextAnimObject(final PText body) {
        super(body, true);
    }
    
    public TextAnimObject(final String txt) {
        super(new PText(txt), true);
    }

    public TextAnimObject(final String txt, final boolean center) {
    	super(new PText(txt), center);
    }
    
    public TextAnimObject(final PText body, final boolean center) {
        super(body, center);
    }

    public PText body() {
        return (PText) super.body();
    }

    public void setText(final String txt, final boolean centerBody) {
    	final Consumer<PNode> lambda = (body) ->  {
    		((PText)body).setText(txt);
    		
    		// Changing the text changes the bounds, so recentring puts the centre of the new
    		// bounds back on the local origin.
    		if (centerBody) {
    		    body.centerBoundsOnPoint(0.0, 0.0);
    		}
    	};

        // A null result means no activity took the change, so the lambda is applied immediately
        // below.
        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }

    public String text() {
        return body().getText();
    }

    /**
     * Unlike setText, a font change alters the bounds but does not recentre them.
     */
    public void setFont(final Font font) {
    	final Consumer<PNode> lambda = (body) ->  ((PText)body).setFont(font);

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }

    public Font font() {
        return body().getFont();
    }

    public void setTextPaint(final Paint paint) {
    	final Consumer<PNode> lambda = (body) ->  ((PText)body).setTextPaint(paint);

        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }

    public Paint textPaint() {
        return body().getTextPaint();
    }
}
