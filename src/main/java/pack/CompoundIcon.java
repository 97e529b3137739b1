/*
 * Combines several icons into one by stacking them top to bottom. The width is that of the widest
 * member, the height is the sum of member heights, and painting centres each member horizontally
 * within that width while moving down by its height.
 */
package pack;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Ein Icon aus mehreren Icons, untereinander und mittig gezeichnet.
 */
public class CompoundIcon implements Icon {

	public enum Axis {
		Y_AXIS
	}

	Icon[] icons;

	/**
	 * The axis argument is not stored, so every compound icon stacks vertically.
	 */
	public CompoundIcon(Axis axis, Icon[] icons) {
		this.icons = icons;
	}

	// Ein nicht geladenes Bild meldet -1 und zählt als 0
	public int getIconWidth() {
		int breite = 0;
		for (int i = 0; i < icons.length; i++) {
			breite = Math.max(breite, icons[i].getIconWidth());
		}
		return breite;
	}

	public int getIconHeight() {
		int hoehe = 0;
		for (int i = 0; i < icons.length; i++) {
			hoehe += Math.max(0, icons[i].getIconHeight());
		}
		return hoehe;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int breite = getIconWidth();
		for (int i = 0; i < icons.length; i++) {
			int b = Math.max(0, icons[i].getIconWidth());
			// Example: a total width of 100 and a member width of 60 give an offset of (100 - 60)
			// / 2 = 20 pixels.
			icons[i].paintIcon(c, g, x + (breite - b) / 2, y);
			y += Math.max(0, icons[i].getIconHeight());
		}
	}
}
