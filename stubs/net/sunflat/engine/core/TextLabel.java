// Stand-in for the engine's text label: java.awt text in a box, where a '\n' starts a new line and
// the shadow is drawn under the text.
package net.sunflat.engine.core;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class TextLabel {
	
	private final Graphics graphics;
	private final StringBuilder builder = new StringBuilder();
	private String text = "";
	private Color color, shadowColor;
	private Font font;
	private int align;
	private float width, height, shadowX, shadowY;
	
	TextLabel(Graphics graphics) {
		this.graphics = graphics;
	}
	
	/** The align is 0 for left and 1 for centre, in a box of width by height. */
	public void setStyle(int color, float fontSize, int align, float width, float height) {
		this.color = new Color(color, true);
		font = new Font(Font.SANS_SERIF, Font.BOLD, (int) fontSize);
		this.align = align;
		this.width = width;
		this.height = height;
	}
	
	public void setShadow(int color, float dx, float dy) {
		shadowColor = new Color(color, true);
		shadowX = dx;
		shadowY = dy;
	}
	
	public StringBuilder edit(boolean clear) {
		if (clear) {
			builder.setLength(0);
		}
		return builder;
	}
	
	public void setText(CharSequence text) {
		this.text = text.toString();
	}
	
	/** The anchor places the box: 0 puts its left or top edge at x or y, 0.5 its centre. */
	public void draw(float x, float y, float anchorX, float anchorY) {
		graphics.texts.add(text);
		Graphics2D g = graphics.g;
		Color paint = g.getColor();
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; ++i) {
			float left = x - anchorX * width + align * (width - metrics.stringWidth(lines[i])) / 2;
			float base = y - anchorY * height + metrics.getAscent() + i * metrics.getHeight();
			if (shadowColor != null) {
				g.setColor(shadowColor);
				g.drawString(lines[i], left + shadowX, base + shadowY);
			}
			g.setColor(color);
			g.drawString(lines[i], left, base);
		}
		g.setColor(paint);
	}
	
}
