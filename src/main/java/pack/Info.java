/*
 * Shows one pack: its name and four preview images loaded from URLs built from pack1[1] and
 * numbered 1 to 4 with the suffix "s.jpg", laid out in a 2x2 grid. Clicking a preview opens Infob
 * for that image index and leaves this window open. "<< Zurück" opens a new selection window and
 * disposes this one. "Weiter >>" disposes this window and passes the same pack to Resolution. The
 * two small arrow buttons are hidden and their handlers do nothing.
 */
package pack;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Info extends JFrame implements MouseListener {

	private static final long serialVersionUID = 1L;

	// Komponenten
	private JLabel headl = new JLabel();
	private JLabel copyr = new JLabel();
	private JLabel[] bild = new JLabel[4];

	private JButton zuruecko = new JButton();
	private JButton weitero = new JButton();
	private JButton zurueck = new JButton();
	private JButton weiter = new JButton();

	private Cursor curs1 = new Cursor(Cursor.HAND_CURSOR);
	/**
	 * Kept so that mouseClicked, which runs after the constructor, can pass the pack to Infob.
	 */
	private String[] pack2 = null;

	public Info(String[] pack1) {
		super("Minecraft Texturepacker");

		// Übergabe vom Vatter
		pack2 = pack1;

		// Frame an Startgrößen anpassen
		this.setDefaultCloseOperation(this.DISPOSE_ON_CLOSE);

		int frameWidth = 710; // FrameBreite
		int frameHeight = 520; // FrameHöhe

		this.setSize(frameWidth, frameHeight);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Hier erfolgt die mittige positionierung
		int x = (d.width - this.getSize().width) / 2;
		int y = (d.height - this.getSize().height) / 2;

		this.setLocation(x, y);

		this.setResizable(false);
		Container cp = this.getContentPane();

		// Layout
		cp.setLayout(null); // Kein Layout wird verwendet!!

		// Icon
		this.setIconImage(new ImageIcon(this.getClass().getResource("src/tp2.png")).getImage());

		headl.setBounds(0, 20, 710, 30);
		headl.setHorizontalAlignment(JLabel.CENTER);
		headl.setFont(new Font("Arial", Font.BOLD, 22));
		headl.setText("Bilder von " + pack1[0] + "...");
		cp.add(headl);

		// Weiter Button
		weitero.setBounds(660, 210, 50, 70);
		weitero.setText(">>");
		weitero.setFont(new Font("Arial", Font.BOLD, 14));
		weitero.setCursor(curs1);
		weitero.setVisible(false);
		weitero.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

			}
		});
		cp.add(weitero);

		// Zurück Button
		zuruecko.setBounds(-5, 210, 50, 70);
		zuruecko.setText("<<");
		zuruecko.setFont(new Font("Arial", Font.BOLD, 14));
		zuruecko.setCursor(curs1);
		zuruecko.setVisible(false);
		zuruecko.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

			}
		});
		cp.add(zuruecko);

		// Zurück
		zurueck.setBounds(20, 430, 150, 40);
		zurueck.setText("<< Zurück");
		zurueck.setCursor(curs1);
		zurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				// The new Hauptm starts again with reihe 0, so the list opens on its first page
				// rather than the page the pack was chosen from.
				new Hauptm();
				dispose();

			}
		});
		cp.add(zurueck);

		// Weiter
		weiter.setBounds(530, 430, 150, 40);
		weiter.setText("Weiter >>");
		weiter.setCursor(curs1);
		weiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				dispose();
				new Resolution(pack1);

			}
		});
		cp.add(weiter);

		// Copyright
		copyr.setBounds(0, 455, 710, 30);
		copyr.setHorizontalAlignment(JLabel.CENTER);
		copyr.setFont(new Font("Arial", Font.PLAIN, 12));
		copyr.setForeground(Color.DARK_GRAY);
		copyr.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				new Browser("http://www.packsite.example/Texturepacker");

			}

			public void mouseEntered(MouseEvent event) {
				copyr.setForeground(Color.BLACK);
			}

			public void mouseExited(MouseEvent event) {
				copyr.setForeground(Color.DARK_GRAY);
			}
		});
		copyr.setCursor(curs1);
		copyr.setText("<html><body>&copy; 2012-2016 Packsite.example</body></html>");
		cp.add(copyr);

		// The frame is shown before the preview labels are created. The image labels are added to
		// the content pane after it is already visible.
		this.setVisible(true);

		int hoehe = 150;
		int breite = 267;

		// Abstand
		int abstand = 20; // zwischen den Bildern

		int abstandoben = 80;

		int abstandlinks = 75;

		for (int i = 0; i < 4; i++) {

			bild[i] = new JLabel();
			bild[i].setCursor(curs1);
			bild[i].setToolTipText("Vollbild");
			bild[i].setBorder(BorderFactory.createRaisedBevelBorder());
			bild[i].setHorizontalAlignment(JLabel.CENTER);
			bild[i].setVerticalAlignment(JLabel.CENTER);

			// Images 0 and 1 form the top row and 2 and 3 the bottom row. x is 75 or 75 + 287 =
			// 362, and y is 80 or 80 + 150 + 20 = 250.
			if (i < 2) {
				bild[i].setBounds(abstandlinks + (breite + abstand) * i, // x
						abstandoben, // y
						breite, hoehe); // groesse
			} else {
				bild[i].setBounds(abstandlinks + (breite + abstand) * (i - 2), // x
						abstandoben + hoehe + abstand, // y
						breite, hoehe); // groesse

			}
			try {
				bild[i].setIcon(
						new ImageIcon(new URL("http://files.modarchive.example/installer/Texturepacker/" + pack1[1]
								+ "/" + (i + 1) + "s.jpg")));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Each label reports to this frame, and mouseClicked finds the clicked label by
			// comparing the event source.
			bild[i].addMouseListener(this);

			cp.add(bild[i]);
		}

	}

	public void mouseClicked(MouseEvent arg0) {
		for (int i = 0; i < bild.length; i++) {
			if (arg0.getSource() == bild[i]) {
				// The index 0 to 3 is passed on unchanged. Infob adds 1 when it builds the file
				// name, the same as the preview URLs here.
				new Infob(pack2, i);
			}
		}
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mousePressed(MouseEvent arg0) {
	}

	public void mouseReleased(MouseEvent arg0) {
	}

}
