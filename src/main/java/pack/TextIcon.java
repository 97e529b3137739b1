/*
 * Paints a string as an icon and sizes it from the component's font metrics for the current font.
 * That font starts as the component's font and can be replaced with setFont, while the colour is
 * read from the component each time the icon is painted.
 */
package pack;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Icon, das einen Text in der Schrift und Farbe einer Komponente zeichnet.
 */
public class TextIcon implements Icon {

	private JComponent komponente;
	String text;
	private Font font;

	public TextIcon(JComponent komponente, String text) {
		this.komponente = komponente;
		this.text = text;
		this.font = komponente.getFont();
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public int getIconWidth() {
		return komponente.getFontMetrics(font).stringWidth(text);
	}

	public int getIconHeight() {
		return komponente.getFontMetrics(font).getHeight();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setFont(font);
		g.setColor(komponente.getForeground());
		// drawString takes the baseline, so the ascent is added to make y the top edge of the
		// text.
		g.drawString(text, x, y + komponente.getFontMetrics(font).getAscent());
	}
}
