/*
 * Wraps a Piccolo PImage so that it can be shown and changed as an animated object. The
 * constructors either load the image from a file through ImageIO or take an Image or PImage, and
 * they centre the body unless told otherwise. setImage packs the change into a lambda and hands it
 * to executeActivity. If no activity comes back, the lambda runs at once on the current body.
 */
package TormeTra;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.piccolo2d.PNode;
import org.piccolo2d.nodes.PImage;

/**
 * Obslugne vizualizacne objekty typu png, jpeg.
 * Trieda je obdobou PImage z kniznici Piccolo2D. 
 */
public class ImageAnimObject extends AnimObject{

	public ImageAnimObject() {
		this(new PImage(), true);
	}
	
    /**
     * File reading errors surface as IOException from ImageIO.read.
     */
    public ImageAnimObject(final String path) throws IOException {
        this(ImageIO.read(new File(path)), true);
    }
    
    public ImageAnimObject(final String path, final boolean center) throws IOException {
        this(ImageIO.read(new File(path)), center);
    }

    public ImageAnimObject(final PImage body) {
        super(body, true);
    }
    
    public ImageAnimObject(final Image img) { 
        super(new PImage(img), true);
    }
    
    public ImageAnimObject(final Image img, final boolean center) {
        super(new PImage(img),center);
    }
    
    public ImageAnimObject(final PImage body, final boolean center) {
        super(body, center);
    }

    public PImage body() {
        return (PImage) super.body();
    }

    public void setImage(final Image image, final boolean center) {
        final Consumer<PNode> lambda = (body) -> {
            ((PImage)body).setImage(image);
            // centerBoundsOnPoint(0, 0) moves the new image's bounds so their centre sits on the
            // body's local origin.
            if (center) {
                ((PImage)body).centerBoundsOnPoint(0, 0);
            }
        };       
        
        final AbstractAActivity activity = executeActivity(lambda);
        if (activity == null) {
            lambda.accept(super.body());
        }
    }
    
    /**
     * Reads the body directly, so when setImage handed its change to an activity, the old image
     * may still be returned.
     */
    public Image image() {
        return body().getImage();
    }
 
}
