// Stand-in for the engine's renderer: java.awt drawing on the 480 by 320 image that the window
// shows. The art is missing, so every image is drawn as a blank placeholder box.
package net.sunflat.engine.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Graphics {
	
	private static final float PLACEHOLDER_SIZE = 32.0f;
	
	final BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_ARGB);
	/** Paints in white, the default colour of an image's graphics. */
	final Graphics2D g = image.createGraphics();
	final List<String> texts = new ArrayList<>();
	private final Touch touch = new Touch();
	
	public Touch getTouch() {
		return touch;
	}
	
	/** What the labels have drawn since the last clear. */
	public List<String> getTexts() {
		return texts;
	}
	
	public void clear(int argb) {
		texts.clear();
		g.setBackground(new Color(argb, true));
		g.clearRect(0, 0, image.getWidth(), image.getHeight());
	}
	
	public void fillRect(float x, float y, float width, float height) {
		g.fill(new Rectangle2D.Float(x, y, width, height));
	}
	
	public void setAntialias(boolean on) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	public void drawImage(int id, float x, float y, float anchorX, float anchorY) {
		drawImage(id, x, y, anchorX, anchorY, 1.0f, 1.0f);
	}
	
	public void drawImage(int id, float x, float y, float anchorX, float anchorY, float scaleX, float scaleY) {
		drawImage(id, x, y, anchorX, anchorY, scaleX, scaleY, 0.0f);
	}
	
	/** The rotation is in radians, counterclockwise on the screen like the game's angles. */
	public void drawImage(int id, float x, float y, float anchorX, float anchorY, float scaleX, float scaleY, float rotation) {
		AffineTransform saved = g.getTransform();
		g.translate(x, y);
		g.rotate(-rotation);
		g.scale(scaleX, scaleY);
		g.draw(new Rectangle2D.Float(-anchorX * PLACEHOLDER_SIZE, -anchorY * PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE));
		g.setTransform(saved);
	}
	
}
