/*
 * Shows six resolution buttons for one pack. The constructor downloads a per-pack list into the
 * Texturepacker folder under Start.stamm, reads its lines into inh and splits each on semicolons
 * into inhs. A button is enabled only if some line's first field equals its index. Pressing one
 * disposes the window and opens Install with that line's second field and the index.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Resolution extends JFrame implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	private JButton[] button = new JButton[6];
	private JButton zurueck = new JButton();
	private JLabel headl = new JLabel(), copyr = new JLabel();
	private Cursor curs1 = new Cursor(Cursor.HAND_CURSOR);
	/**
	 * Stays empty if fetching or reading the list fails, which leaves every button disabled.
	 */
	private String[] pack2 = null, inh = {};
	/**
	 * Field 0 is the resolution index as text; field 1 is passed to Install as the download
	 * source.
	 */
	private String[][] inhs = null;
	
	public Resolution(String[] pack1) {
		super("Minecraft Texturepacker");
		
		this.pack2 = pack1;
		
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
		
		headl.setBounds(0, 20, 710, 30);
		headl.setHorizontalAlignment(SwingConstants.CENTER);
		headl.setFont(new Font("Arial", Font.BOLD, 22));
		headl.setText("Bitte wähle die Auflösung aus...");
		cp.add(headl);
		
		setIconImage(new ImageIcon(getClass().getResource("src/tp2.png")).getImage());

		try {
			// imOrdner keeps the list file inside the Texturepacker folder even if pack1[0]
			// contains path parts.
			File downloadDatei = imOrdner(new File(Start.stamm + "/Texturepacker"), pack1[0] + "_download.txt");
			new Download().downloadFile("http://files.tp-files.example/installer/Texturepacker/" + pack1[1] + "/download.txt", new FileOutputStream(downloadDatei ) );
			inh = new OP().Textreader(downloadDatei);
			inhs = new String[inh.length][];
			for(int k=0; k<inh.length; k++) {
				inhs[k] = inh[k].split(";");
			}
		} catch (Exception e) {
			new Error(new OP().getStackTrace(e), "000");
		}
		
		int groessex=150, groessey=150, abstand=20, abstandoben=60, abstandlinks=100;
		
		for(int i=0; i<button.length; i++) {
			// Button i stands for 16 * 2^i pixels, giving 16, 32, 64, 128, 256 and 512 for i from
			// 0 to 5, and its font grows by 2 from size 13.
			int erg = (int) (16 * Math.pow(2, i));
			
			button[i] = new JButton();
			boolean ena = false;
			// Scans every line; more than one match simply leaves the button enabled.
			for(int j=0; j<inh.length; j++) {
				String[] zeile = inh[j].split(";");
				if(zeile[0].equals( String.valueOf(i) )) {
					ena = true;
				}
			}
			button[i].setEnabled(ena);
			button[i].setText(String.valueOf(erg) + " x " + String.valueOf(erg));
			button[i].setFocusPainted(false);
			button[i].setCursor(curs1);
			button[i].setFont(new Font("Arial", Font.BOLD, (13+i*2)));
			button[i].addActionListener(this);
			
			// zweite Hälfte der Buttons in die zweite Reihe
			if(i > (button.length/2)-1) {
				// With six buttons, indices 3 to 5 form the second row: index 4 sits at x = 100 +
				// 170 * 1 = 270 and y = 150 + 40 + 60 = 250, while first-row buttons sit at y =
				// 80.
				button[i].setBounds(abstandlinks + (groessex+abstand)*(i-(button.length/2)), groessey+abstand*2 + abstandoben, groessex, groessey);
			} else {
				button[i].setBounds(abstandlinks + (groessex+abstand)*i, abstand + abstandoben, groessex, groessey);
			}
			cp.add(button[i]);
		}
		
		// Zurück Button
		zurueck.setBounds(20, 430, 150, 40);
		zurueck.setText("<< Zurück");
		zurueck.setCursor(curs1);
		zurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
				new Hauptm();
			}
		});
		cp.add(zurueck);
		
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
		
	}

	/**
	 * Same check as in Install: throws IOException unless basis/name resolves to a path strictly
	 * inside basis.
	 */
	private static File imOrdner(File basis, String name) throws IOException {
		File ziel = new File(basis, name);
		if (!ziel.getCanonicalPath().startsWith(basis.getCanonicalPath() + File.separator)) {
			throw new IOException("Ungültiger Dateiname: " + name);
		}
		return ziel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		for(int i=0; i<button.length; i++) {
			if(ae.getSource() == button[i]) {
				dispose();
				for(int z= 0; z<inhs.length; z++) {
					if(inhs[z][0].equals( String.valueOf(i) )) {
						new Install(pack2, inhs[z][1], i);
					}
				}
			}
		}
	}
}
