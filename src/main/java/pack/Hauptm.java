/*
 * Builds the main selection window, which reads a pack list, splits each entry on ";" into fields
 * and shows the packs eight at a time on a fixed grid of buttons. reihe holds the index of the
 * first pack shown. The << and >> handlers move it by 8 and call veraendern, which refills all
 * eight buttons from packs starting at that index. Clicking a pack button disposes this window and
 * opens Info with the row packs[i + reihe]. The restore button rewrites the skin entry in
 * options.txt and deletes two pack folders. makeButtons has to run before the first veraendern
 * call, because veraendern uses every element of button.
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
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class Hauptm extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	// Komponenten
	private JButton[] button = new JButton[8];
	private JButton weiter = new JButton();
	private JButton zurueck = new JButton();
	private JButton restore = new JButton();

	private JLabel headl = new JLabel();
	private JLabel copyr = new JLabel();
	private Cursor curs1 = new Cursor(Cursor.HAND_CURSOR);

	/**
	 * Raw entries from quellen.txt, one per pack, before they are split into fields.
	 */
	private String[] packss = {};
	/**
	 * One row per pack. veraendern and Info read field 0 as the shown name and field 1 as the path
	 * segment in the image URLs.
	 */
	private String[][] packs = {};

	JLabel[] ratIcons = new JLabel[5];

	// Layout
	private Container cp = this.getContentPane();
	private int reihe = 0; // Index des ersten angezeigten Packs

	public Hauptm() {
		super("Minecraft Texturepacker");

		// Frame an Startgrößen anpassen
		this.setDefaultCloseOperation(this.DISPOSE_ON_CLOSE);

		int frameWidth = 710; // FrameBreite
		int frameHeight = 520; // FrameHöhe

		this.setSize(frameWidth, frameHeight);

		// Centres the frame on the screen. For example, a 1920x1080 screen gives x = (1920-710)/2
		// = 605 and y = (1080-520)/2 = 280.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Hier erfolgt die mittige positionierung
		int x = (d.width - this.getSize().width) / 2;
		int y = (d.height - this.getSize().height) / 2;

		this.setLocation(x, y);

		this.setResizable(false);

		// Icon
		this.setIconImage(new ImageIcon(this.getClass().getResource("src/tp2.png")).getImage());

		// Layout
		cp.setLayout(null); // Kein Layout wird verwendet!!

		headl.setBounds(0, 20, 710, 30);
		headl.setHorizontalAlignment(JLabel.CENTER);
		headl.setFont(new Font("Arial", Font.BOLD, 22));
		headl.setText("Bitte wähle ein Texturepack aus...");
		cp.add(headl);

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

		// Liste der zu installierenden Texturepacks einlesen
		try {
			// If reading fails, packss and packs stay empty and the window shows no packs.
			packss = new OP().Textreader(new File(Start.stamm + "/Texturepacker/quellen.txt"));
			// Rows can differ in length, because each one holds as many fields as its entry has
			// ";"-separated parts.
			packs = new String[packss.length][];
			for (int k = 0; k < packss.length; k++) {
				packs[k] = packss[k].split(";");
			}
		} catch (IOException e) {
			new Error(new OP().getStackTrace(e), "000");
		}

		// Weiter Button
		weiter.setBounds(660, 240, 50, 70);
		weiter.setText(">>");
		weiter.setFont(new Font("Arial", Font.BOLD, 14));
		weiter.setCursor(curs1);
		weiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				// Example with 20 packs: from reihe 0 one click gives reihe 8, which shows packs 8
				// to 15, and since 20 <= 16 is false >> stays visible. A second click gives 16,
				// which shows packs 16 to 19, and since 20 <= 24, >> is hidden.
				reihe += 8;
				veraendern(reihe);
				zurueck.setVisible(true);
				if (reihe == 0) {
					zurueck.setVisible(false);
				}
				if (packs.length <= reihe + 8) {
					weiter.setVisible(false);
				}

			}
		});
		// Hides >> at start when everything fits on the first page. The check uses packss, which
		// has the same length as packs once both have been filled.
		if (packss.length <= 8) {
			weiter.setVisible(false);
		}
		cp.add(weiter);

		// Zurück Button
		zurueck.setBounds(-5, 240, 50, 70);
		zurueck.setText("<<");
		zurueck.setFont(new Font("Arial", Font.BOLD, 14));
		zurueck.setCursor(curs1);
		zurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				// Example with 20 packs: from reihe 16 one click gives 8, and since 20 >= 16, >>
				// is shown again. Reaching 0 hides << because there is no earlier page.
				reihe -= 8;
				veraendern(reihe);
				if (reihe == 0) {
					zurueck.setVisible(false);
				}
				if (packs.length >= reihe + 8) {
					weiter.setVisible(true);
				}
			}
		});
		zurueck.setVisible(false);
		cp.add(zurueck);

		// Restore Button
		restore.setBounds(630, 25, 50, 50);
		restore.setToolTipText("Texturepacks in Minecraft zurücksetzen");
		restore.setBackground(new Color(0, 0, 0, 0));
		restore.setIcon(new ImageIcon(this.getClass().getResource("src/restore.png")));
		restore.setCursor(curs1);
		restore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				// Skin-Eintrag zurücksetzen, resourcepacks und texturepacks-Ordner löschen

				File optd = new File(Start.mineord.getAbsolutePath() + "/options.txt");
				if (optd.exists()) {
					try {
						String[] inhx = new OP().Textreader(optd);
						// Only lines whose text before the first ":" is exactly "skin" are
						// replaced with "skin:default". Every other line is written back unchanged
						// and in the same order.
						for (int h = 0; h < inhx.length; h++) {
							String[] spl = inhx[h].split(":");
							if (spl[0].equals("skin")) {
								inhx[h] = "skin:default";
							}
						}
						new OP().Textwriter(optd, inhx, false);
					} catch (IOException e1) {
						new Error(new OP().getStackTrace(e1), "000");
					}
				}

				new OP().del(new File(Start.mineord.getAbsolutePath() + "/resourcepacks"));
				new OP().del(new File(Start.mineord.getAbsolutePath() + "/texturepacks"));

				JOptionPane.showMessageDialog(null,
						"Minecraft wurde auf das Standardtexturepack zurückgesetzt.\nAlle vorher installierten Texturepacks wurden gelöscht.");
				// Restore can run once per window. A new Hauptm, for example one opened from Info,
				// creates a new enabled button.
				restore.setEnabled(false);

			}
		});
		cp.add(restore);

		// The buttons must exist before veraendern assigns their icons and enabled state.
		makeButtons();
		// JLabel an richtige Position setzen
		veraendern(reihe);
		this.setVisible(true);
	}

	/**
	 * Creates the eight pack buttons and registers this frame as their listener, so
	 * actionPerformed identifies a button by comparing the event source.
	 */
	public void makeButtons() {

		// Maße der Buttons
		int groessex = 150;
		int groessey = 170;

		// Abstand
		int abstand = 20; // links und zwischen den Knöpfen
		int abstandoben = 65; // vom oberen Rand des Fensters

		// Alle Buttons erhalten eine Funktion und bekommen eine Position
		for (int i = 0; i < button.length; i++) {
			button[i] = new JButton();
			button[i].setFocusPainted(false);
			button[i].setCursor(curs1);
			button[i].addActionListener(this);

			// Position berechnen, zweite Hälfte in die untere Reihe
			if (i > ((button.length / 2) - 1)) {
				// Buttons 4 to 7 go in the lower row. For i = 5 this gives x = 20 + 170*1 = 190
				// and y = 170 + 40 + 65 = 275. Upper-row buttons get y = 20 + 65 = 85 and x = 20,
				// 190, 360, 530.
				button[i].setBounds(abstand + (groessex + abstand) * (i - button.length / 2),
						groessey + (abstand * 2) + abstandoben, groessex, groessey);
			} else {
				button[i].setBounds(abstand + (groessex + abstand) * i, abstand + abstandoben, groessex, groessey);
			}

			cp.add(button[i]);

		}

	}

	/**
	 * Fills the eight buttons with packs ab to ab+7 and disables any button past the end of packs.
	 * The rating statistics are downloaded again on every call, so every page change does a
	 * network request.
	 */
	public void veraendern(int ab) {

		CompoundIcon icon = null;
		TextIcon uber = null;
		TextIcon uber2 = null;
		ImageIcon bildicon = null;

		// Download Statistics
		String bew = new Download().post("http://www.packsite.example/abf2.php", "");
		// Drops the last two characters of the response and then reads it as ";"-separated
		// "name:count" entries.
		bew = bew.substring(0, bew.length() - 2);

		String[] bewn = bew.split(";");

		// Durchschnittswert errechnen
		int sumd = 0;
		int sumt = 0;
		for (int ix = 0; ix < bewn.length; ix++) {

			sumd += Integer.parseInt(bewn[ix].split(":")[1]);
			sumt += 1;

		}
		// The average count is the reference for the rating labels. For example, "A:10;B:30" gives
		// sumd 40 and sumt 2, so middle is 20.0.
		double middle = (double) sumd / sumt;

		// Den Button mit neuem Icon (ansehen) versehen
		for (int i = 0; i < button.length; i++) {

			if (packs.length > ab + i) { // Button darf angezeigt werden

				button[i].setEnabled(true);

				String textu = packs[ab + i][0];

				// Packname optimal auf zwei Zeilen verteilen
				TextIcon abstandobenx1 = new TextIcon(button[i], " ");
				// A name shorter than 16 characters goes on one line, with an empty second line
				// and a 7-point top spacer. A longer name shows only its first two space-separated
				// words, one per line, and the top spacer is set to size 0. For example, "Dark
				// Stone Edition" shows "Dark" and "Stone".
				if (textu.length() < 16) {
					uber = new TextIcon(button[i], textu);
					uber2 = new TextIcon(button[i], "");
					uber2.setFont(new Font("Arial", Font.BOLD, 5));
					abstandobenx1.setFont(new Font("Arial", Font.PLAIN, 7));
				} else {
					String[] spl = textu.split(" ");
					uber = new TextIcon(button[i], spl[0]);
					uber2 = new TextIcon(button[i], spl.length > 1 ? spl[1] : "");
					uber2.setFont(new Font("Arial", Font.BOLD, 14));
					abstandobenx1.setFont(new Font("Arial", Font.PLAIN, 0));

				}
				uber.setFont(new Font("Arial", Font.BOLD, 14));

				TextIcon abstandobenx = new TextIcon(button[i], " ");
				abstandobenx.setFont(new Font("Arial", Font.PLAIN, 5));

				// Bild aus dem Internet holen
				try {
					// bildicon is declared outside the loop, so if the URL cannot be built, the
					// button reuses the previous button's image, or gets null on the first button.
					bildicon = new ImageIcon(new URL("http://files.modarchive.example/installer/Texturepacker/"
							+ packs[i + ab][1] + "/intro.jpg"));
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}

				// Abstand nach unten
				TextIcon abstandunten = new TextIcon(button[i], " ");
				abstandunten.setFont(new Font("Arial", Font.PLAIN, 9));

				// Bewertung im Verhältnis zum Durchschnittswert
				String down = "Weniger beliebt";
				for (int ix = 0; ix < bewn.length; ix++) {

					// Matched by the whole name before ":". The last matching entry wins.
					if (bewn[ix].startsWith(textu + ":")) {
						double no = Double.parseDouble(bewn[ix].split(":")[1]);
						// Each later threshold overwrites the earlier label. For example, with
						// middle 20 and a count of 30 the ratio is 1.5, which passes 0.25, 0.5 and
						// 1.0 and gives "Schön".
						double proz = no / middle;
						if (proz > 0.25) {
							down = "OK";
						}
						if (proz > 0.5) {
							down = "Gut";
						}
						if (proz > 1.0) {
							down = "Schön";
						}
						if (proz > 2.0) {
							down = "GENIAL!";
						}

					}

				}

				TextIcon textunten = new TextIcon(button[i], down);
				textunten.setFont(new Font("Arial", Font.PLAIN, 12));

				// Alle Objekte "übernehmen lassen"

				icon = new CompoundIcon(CompoundIcon.Axis.Y_AXIS, new Icon[] { abstandobenx1, uber, uber2,
						abstandobenx, bildicon, abstandunten, textunten });

				button[i].setIcon(icon);

			} else { // Button hat kein Icon und wird ausgegraut
				button[i].setEnabled(false);
				button[i].setIcon(null);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) { // Reagieren beim Klick auf
													// Button
		for (int i = 0; i < button.length; i++) {
			// Button i shows the pack at reihe + i, so the same offset selects the row passed to
			// Info.
			if (ae.getSource() == button[i]) {

				dispose();
				new Info(packs[i + reihe]);

			}
		}
	}

}
