/*
 * Entry point: main sets IPv4 preference and the Nimbus look and feel, then builds a small status
 * window whose constructor calls arbeiten() directly. arbeiten() picks the game folder and a base
 * folder from the operating system name and asks the user for the game folder if the default is
 * missing. Both land in the static fields mineord and stamm, which Resolution and Install read
 * later. It then downloads a source list and an update file, compares the update's version with
 * Programmnummer, offers to open a web page, and finally disposes itself and opens Hauptm.
 */
package pack;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class Start extends JFrame {
	
	private static final long serialVersionUID = 3662696723898888136L;
	private JTextArea l1 = new JTextArea();
	/**
	 * Null until arbeiten() assigns them; the other windows build their file paths from these.
	 */
	public static File mineord, stamm;
	/**
	 * Dot-separated numbers compared part by part with the first line of update.txt.
	 */
	private String Programmnummer = "0.9";

	public Start() {
		super("Minecraft Texturepacker");
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		int frameWidth = 300;
		int frameHeight = 250;
		setSize(frameWidth, frameHeight);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		int x = (d.width - getSize().width) / 2;
		int y = (d.height - getSize().height) / 2;
		setLocation(x, y);
		setResizable(false);
		setIconImage(new ImageIcon(getClass().getResource("src/tp2.png")).getImage());
		
		l1.setEditable(false);
		l1.setText("Startvorgang...\n");
		add(l1);
		
		setVisible(true); 
		
		// Called after setVisible, so status lines appear in the open window while the downloads
		// run on the constructor's thread.
		arbeiten();
	}
	
	public static void main(String[] args) {
		// Set before any network use so Java prefers IPv4 sockets.
		System.setProperty("java.net.preferIPv4Stack" , "true");
		try {
		     UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch(Exception e) {
		     e.printStackTrace();
		}
		new Start();
	}
	
	private void arbeiten() {
		
        String str = System.getProperty("os.name").toLowerCase();
        String mineords;
        String stamms;
        // Windows takes both folders from APPDATA; other systems use user.home, with the game
        // folder under Library/Application Support on macOS and a hidden folder in the home
        // directory otherwise. Backslashes become slashes so later concatenation with "/" stays
        // uniform.
        if(str.contains("win")) {
            mineords = System.getenv("APPDATA").replace("\\", "/") + "/.minecraft";
            stamms = System.getenv("APPDATA").replace("\\", "/");
        } else if(str.contains("mac")) {
            mineords = System.getProperty("user.home").replace("\\", "/") + "/Library/Application Support/minecraft";
            stamms = System.getProperty("user.home").replace("\\", "/") + "/Library/Application Support";
        } else if(str.contains("solaris")) {
        	mineords = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
            stamms = System.getProperty("user.home").replace("\\", "/");
        } else if(str.contains("sunos")) {
        	mineords = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
            stamms = System.getProperty("user.home").replace("\\", "/");
        } else if(str.contains("linux")) {
        	mineords = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
            stamms = System.getProperty("user.home").replace("\\", "/");
        } else if(str.contains("unix")) {
        	mineords = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
            stamms = System.getProperty("user.home").replace("\\", "/");
        } else {
            mineords = System.getProperty("user.home").replace("\\", "/") + "/.minecraft";
            stamms = System.getProperty("user.home").replace("\\", "/");
        }
        // If the default folder is missing the user must pick a directory; cancelling ends the
        // program, and the choice replaces only the game folder, not stamm.
        if(!new File(mineords).exists()) {
        	JOptionPane.showMessageDialog(null, "Wir konnten Deinen Minecraft Ordner nicht finden.\nBitte wähle den Order aus.", "Minecraft Ordner?", JOptionPane.ERROR_MESSAGE);
        	
        	JFileChooser fc = new JFileChooser();
        	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int returnVal = fc.showOpenDialog(null);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                System.exit(0);
            } else {
            	mineords = String.valueOf(fc.getSelectedFile()).replace("\\", "/");
            }
        }
        mineord = new File(mineords);
        stamm = new File(stamms);
        
        if( mineord.exists() ) {
        	l1.setText(l1.getText() + "\nMinecraft Ordner gefunden");
        	
    		// Ordner anlegen
        	new OP().makedirs( new File(stamm + "/Texturepacker/") );
        	
        	l1.setText(l1.getText() + "\nLade Texturepackliste...");
        	
    		// Quellenliste abrufen
    		try {
    			// A failed source-list download is passed to Error, but startup continues.
    			new Download().downloadFile("http://files.tp-files.example/installer/Texturepacker/quellen.txt", new FileOutputStream(new File(stamm + "/Texturepacker/quellen.txt") ));
    		} catch (Exception e) {
    			new Error(new OP().getStackTrace(e), "000");
    		}
    		
    		l1.setText(l1.getText() + "\nSuche nach Updates...");
    		
    		// auf Updates prüfen
			try {
				File downloadf = new File(stamm + "/Texturepacker/update.txt");
				new Download().downloadFile("http://www.tp-home.example/request.php?target=update2", new FileOutputStream(downloadf));
				BufferedReader in2 = new BufferedReader(new FileReader(downloadf));
				String zeile3 = null;
				int zahl = 0;
				String meld = "", textz = "";
				boolean antw = false;
				while ((zeile3 = in2.readLine()) != null) {
					zahl++;
					if(zahl == 1) {
						meld = zeile3;
						// Compares major, then minor, then an optional third part that counts as 0
						// when the current version lacks one. Example: 0.10 beats 0.9 because 10 >
						// 9 numerically, and 0.9.1 beats 0.9 because 1 > 0. A non-numeric part
						// throws and the catch below skips the prompt.
						String[] Nrneu = zeile3.split("\\.");
						String[] Nralt = Programmnummer.split("\\.");
						if(Integer.parseInt(Nrneu[0]) > Integer.parseInt(Nralt[0])) {
							antw = true;
						} else if(Integer.parseInt(Nrneu[0]) == Integer.parseInt(Nralt[0])) {
							if(Integer.parseInt(Nrneu[1]) > Integer.parseInt(Nralt[1])) {
								antw = true;
							} else if(Integer.parseInt(Nrneu[1]) == Integer.parseInt(Nralt[1])) {
								if(Nrneu.length == 3) {
									if(Nralt.length == 3) {
										if(Integer.parseInt(Nrneu[2]) > Integer.parseInt(Nralt[2])) {
											antw = true;
										}
									} else {
										if(Integer.parseInt(Nrneu[2]) > 0) {
											antw = true;
										}
									}
								}
							}
						}
					} else {
						textz += zeile3;
					}
				}
				in2.close();
				if(antw) {
					l1.setText(l1.getText() + "\nNeues Update verfügbar...");
					
					int eingabe = JOptionPane.showConfirmDialog(null, "<html><body><span style=\"font-weight:bold\">Update auf Version " + meld + " verfügbar</span><br><br>" + textz + "<br><br>Möchtest Du das Update herunterladen?</body></html>", "Update verfügbar", JOptionPane.YES_NO_OPTION);
		            // OK_OPTION equals YES_OPTION, so answering Yes opens the page in the default
		            // browser.
		            if (eingabe == JOptionPane.OK_OPTION) {
		            	try {
							Desktop.getDesktop().browse(new URI("http://www.tp-home.example/texturepacker"));
						} catch (IOException e) {
							e.printStackTrace();
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
		            }
		            
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			l1.setText(l1.getText() + "\n\nStarte Hauptmenu...");
        	
			// The start window closes before the main menu opens; when the folder check below
			// fails it stays open and no menu appears.
			this.dispose();
			new Hauptm();
	        
        } else {
        	l1.setText(l1.getText() + "\nMinecraft Ordner nicht gefunden!");
        }
        
	}
}
