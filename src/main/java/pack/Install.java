/*
 * Shows a fixed-size window that installs the chosen pack on a background thread, t1, which the
 * constructor starts last. installation() reports the install to a server and downloads the pack
 * zip into the resourcepacks folder under Start.mineord. It then copies the zip into texturepacks
 * and rewrites or creates options.txt so the resourcePacks and skin entries name the zip. During
 * the download a second thread compares the growing file's length with the size fetched earlier,
 * updating the bar and a percentage. The back button interrupts t1 and disposes the window, and
 * installation() checks isDisplayable() between stages so it stops once the window is gone.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class Install extends JFrame {

	private static final long serialVersionUID = 1L;
	private JLabel headl = new JLabel(), copyr = new JLabel();
	private JButton zurueck = new JButton(), weiter = new JButton();
	private JTextArea textArea = new JTextArea();
	private JScrollPane jScrollPane1;
	private Cursor curs1 = new Cursor(Cursor.HAND_CURSOR);
	/**
	 * pack2[0] is the display name sent to the server; pack2[1] is the base name of the zip and of
	 * the options entries.
	 */
	private String[] pack2 = null;
	private String downl = null;
	/**
	 * Resolution index: the pixel size shown is 16 * 2^resu, so 0 gives 16 and 3 gives 128.
	 */
	private int resu = 0;
	/**
	 * Expected size in bytes; the progress thread divides the written file length by it.
	 */
	private double groesse = 0;
	/**
	 * Stays null until the install thread reaches the download step, so the progress thread idles
	 * until it is set and the file exists.
	 */
	private File speicherort;
	private JProgressBar bar = new JProgressBar();
	private Thread t1 = null;
	
	public Install(String[] pack1, String downl, int resu) {
		super("Minecraft Texturepacker");
		
		this.pack2 = pack1;
		this.downl = downl;
		this.resu = resu;
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		int frameWidth = 710;
		int frameHeight = 520;
		setSize(frameWidth, frameHeight);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		int x = (d.width - getSize().width) / 2;
		int y = (d.height - getSize().height) / 2;
		setLocation(x, y);
		setResizable(false);
		Container cp = getContentPane();
		cp.setLayout(null);
		// Replaces the DISPOSE_ON_CLOSE set above, so closing this window with the title bar ends
		// the whole program.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		setIconImage(new ImageIcon(getClass().getResource("src/tp2.png")).getImage());

		headl.setBounds(0, 20, 710, 30);
		headl.setHorizontalAlignment(SwingConstants.CENTER);
		headl.setFont(new Font("Arial", Font.BOLD, 25));
		headl.setText("Wir installieren Dein Texturepack...");
		cp.add(headl);
		
		// Zurück Button
		zurueck.setBounds(20, 430, 150, 40);
		zurueck.setText("<< Zurück");
		zurueck.setCursor(curs1);
		zurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// After dispose() the isDisplayable() checks in installation() end the install at
				// the next stage boundary.
				if(t1!=null) { t1.interrupt(); }
				dispose();
				new Hauptm();
			}
		});
		cp.add(zurueck);
		
		// Beenden Button
		weiter.setBounds(530, 430, 150, 40);
		weiter.setText("Beenden");
		weiter.setCursor(curs1);
		weiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				System.exit(0);
			}
		});
		// Enabled only once installation() has run to the end.
		weiter.setEnabled(false);
		cp.add(weiter);
		
		bar.setBounds(20, 100, 660, 35);
		cp.add(bar);

		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setWrapStyleWord(true);
		textArea.setEnabled(false);

		jScrollPane1 = new JScrollPane(textArea);
		jScrollPane1.setBounds(20, 160, 660, 245);
		cp.add(jScrollPane1);
		
		copyr.setBounds(0, 455, 710, 30);
		copyr.setHorizontalAlignment(SwingConstants.CENTER);
		copyr.setFont(new Font("Arial", Font.PLAIN, 12));
		copyr.setForeground(Color.DARK_GRAY);
		copyr.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
		    	new Browser("http://www.tp-home.example/Texturepacker");
			}
			public void mouseEntered(MouseEvent event) {
				copyr.setForeground(Color.BLACK);
			}

			public void mouseExited(MouseEvent event) {
				copyr.setForeground(Color.DARK_GRAY);
			}
		});
		copyr.setCursor(curs1);
		copyr.setText("<html><body>&copy; 2012-2016 Tp-Home.example</body></html>");
		cp.add(copyr);

		setVisible(true);
		
		// Ausführen
		t1 = new Thread() {
			public void run() {
		    	installation();
			}
		};
		t1.start();
	}
	
	private void installation() {
		// The bar moves through 2, 5, 7, then 10 to 90 during the download, then 95, 98 and 100.
		status(2);
		
		// For resu 2 this gives 16 * 4 = 64, shown as 64 x 64.
		int erg = (int) (16 * Math.pow(2, this.resu));
		
		this.buchst("Die Installation des Texturepacks \"" + pack2[0] + "\" in der Auflösung " + String.valueOf(erg) + " x " + String.valueOf(erg) + " beginnt...\n\n", 30);

		// Installation an den Server melden
		new Download().post("http://www.tp-home.example/texture.php", "Name=" + pack2[0]);
		
		status(5);
		this.buchst("Lade benötigte Dateien herunter: ", 30);
		
		// Download mit Anzeige
		try {
			this.groesse = new Download().size(downl);
			String groe = "";
			// Picks a unit by size: 512 stays in bytes, 2048 gives 2.0 kB, and 3,500,000 gives
			// round(33.38) / 10 = 3.3 MB; only the MB branch rounds to one decimal.
			if(groesse < 1024) {
				groe = String.valueOf(groesse) + " Byte";
			} else {
				if(groesse < 1024*1024.0) {
					groe = String.valueOf(groesse/1024.0) + " kB";
				} else {
					groe = String.valueOf( (Math.round(groesse/(1024.0*1024.0)*10.0))/10.0 ) + " MB";
				}
			}
			this.buchst(groe + "...", 70);
			status(7);
			
			// Polls every 100 ms until the file reaches the expected size or t1 ends; vorher keeps
			// the earlier text so each pass replaces only the percentage. Example: 1,500,000 of
			// 3,000,000 bytes gives round(500.0) / 10 = 50.0% and a bar value of 10 + 40 = 50.
			Thread anzeige = new Thread() {
				public void run() {
					try {
						String vorher = textArea.getText();
						boolean machen = true;
						while(machen && t1.isAlive()) {
							if(speicherort != null && speicherort.exists()) {
								double perc = (Math.round((speicherort.length()/ groesse)*1000.0)/10.0);
								textArea.setText(vorher+"  "+String.valueOf(perc)+"%");
								if(speicherort.length() == groesse) {
									machen = false;
								}
								status(10+(perc*0.8));
							}
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						new Error(new OP().getStackTrace(e), "000");
					}
				}
			};
			anzeige.start();
		} catch (Exception e1) {
			new Error(new OP().getStackTrace(e1), "000");
		}
		
		status(10);
		// Stops here if the back button has already disposed the window.
		if(!isDisplayable()) { return; }
		try {
			File resourceOrd = new File(Start.mineord.getAbsolutePath() + "/resourcepacks");
			File textureOrd = new File(Start.mineord.getAbsolutePath() + "/texturepacks");
			// Both targets go through imOrdner, so a pack2[1] that resolves outside its folder
			// throws IOException and ends the install through the catch below.
			File resourceZiel = imOrdner(resourceOrd, pack2[1] + ".zip");
			File textureZiel = imOrdner(textureOrd, pack2[1] + ".zip");
			// Setting speicherort here is what lets the progress thread begin measuring.
			speicherort = resourceZiel;
			new OP().makedirs( resourceOrd );
			new Download().downloadFile(downl, new FileOutputStream(speicherort));
			// noch in texturepacks Order kopieren
			new OP().copy(speicherort, textureZiel );
		} catch (InterruptedIOException e) {
			// An interrupted transfer ends the install without a message.
			return;
		} catch (Exception e) {
			new Error(new OP().getStackTrace(e), "000");
			return;
		}
		
		this.buchst("x          \nStelle Minecraft für das Pack ein...", 30);
		if(!isDisplayable()) { return; }
		
		File optd = new File(Start.mineord.getAbsolutePath() + "/options.txt");
		if( optd.exists() ) {
			// vergleichen und ersetzen
			try {
				String[] inhx = new OP().Textreader(optd);
				// Replaces every line whose key before the first colon is resourcePacks or skin;
				// other lines are written back unchanged, and a missing key is not added.
				for(int h=0; h<inhx.length; h++) {
					String[] spl = inhx[h].split(":");
					if( spl[0].equals("resourcePacks") ) {
						inhx[h] = "resourcePacks:[\"" + pack2[1] + ".zip\"]";
					}
					if( spl[0].equals("skin") ) {
						inhx[h] = "skin:" + pack2[1] + ".zip";
					}
				}
				new OP().Textwriter(optd, inhx, false);
			} catch (IOException e1) {
				new Error(new OP().getStackTrace(e1), "000");
			}
		} else {
			// Datei erstellen
			String[] inhx = { "resourcePacks:[\"" + pack2[1] + ".zip\"]", "skin:" + pack2[1] + ".zip" };
			// A new file holds just the two entries.
			try {
				new OP().Textwriter(optd, inhx, false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		status(95);
		
		try {
			Thread.sleep(700);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		status(98);
		
		this.buchst(" (abgeschlossen)\n\nInstallation erfolgreich abgeschlossen!", 30);
		headl.setText("Installation abgeschlossen!");
		status(100);
		weiter.setEnabled(true);
		zurueck.setEnabled(false);
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.buchst("\n\nDu kannst jetzt das Programm beenden und Minecraft mit dem neuen Texturepack starten.", 20);
	}
	
	/**
	 * The cast truncates, so 89.6 shows as 89.
	 */
	public void status(double zahl) {
		bar.setValue((int)zahl);
	}
	
	/**
	 * Throws IOException unless basis/name resolves strictly inside basis; the added separator
	 * rejects a sibling such as resourcepacks2, and a name like .. that resolves to the parent
	 * also fails.
	 */
	private static File imOrdner(File basis, String name) throws IOException {
		File ziel = new File(basis, name);
		if (!ziel.getCanonicalPath().startsWith(basis.getCanonicalPath() + File.separator)) {
			throw new IOException("Ungültiger Dateiname: " + name);
		}
		return ziel;
	}
	
	/**
	 * Appends one character at a time with a pause of geschw ms after each, so 40 characters at 30
	 * ms take about 1.2 s; an interrupt only prints a trace and typing continues.
	 */
	private void buchst(String text, int geschw) {
        for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         textArea.append(String.valueOf(c));
         try {
			Thread.sleep(geschw);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        }
	}
}
