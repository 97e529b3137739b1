/*
 * Returns a new ARGB image of exactly the requested size, with the source stretched into it using
 * bilinear interpolation, so the aspect ratio is not kept.
 */
package pack;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Zeichnet ein Bild in einer neuen Größe.
 */
public class ImageScaler {

	public BufferedImage scaleImage(BufferedImage bild, Dimension groesse) {
		BufferedImage neu = new BufferedImage(groesse.width, groesse.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = neu.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(bild, 0, 0, groesse.width, groesse.height, null);
		g.dispose();
		return neu;
	}
}
