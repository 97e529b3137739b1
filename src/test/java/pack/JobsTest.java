/*
 * Runs end-to-end tests through the program's real windows. The class setup builds a temporary web
 * folder and a temporary Minecraft home, starts stubs/Server.java as a separate JVM on a free
 * port, points the JVM's HTTP proxy at it and calls Start.main once. Each test clicks buttons on
 * the event thread and then polls with warten until the expected state appears. After each test
 * every window is disposed, and the test fails if an error dialog was showing. The server process
 * is destroyed after all tests.
 */
package pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Ein Test je Aufgabe des Programms, durch die echten Fenster, mit dem Server-Ersatz aus stubs/.
 */
public class JobsTest {

	static final String TP = "files.tp-files.example/installer/Texturepacker/";
	static final String URL2 = "http://" + TP + "p2/";
	/**
	 * These are shared by all tests: web is the folder the server reads, and mc is the .minecraft
	 * folder inside the home directory that becomes user.home.
	 */
	static File web, mc;
	static Process server;

	@BeforeClass
	public static void starten() throws Exception {
		web = Files.createTempDirectory("web").toFile();
		File home = Files.createTempDirectory("home").toFile();
		mc = new File(home, ".minecraft");
		mc.mkdirs();
		String liste = "";
		// Writes ten entries of the form "Pack Nummer i;pi", one per line.
		for (int i = 1; i <= 10; i++) {
			liste += "Pack Nummer " + i + ";p" + i + "\n";
		}
		schreiben(TP + "quellen.txt", liste);
		// Pack p2 offers a.zip under key 1 and b.zip under key 3; the resolution test expects
		// exactly 32 x 32 and 128 x 128 to be enabled, with 128 x 128 installing b.zip.
		schreiben(TP + "p2/download.txt", "1;" + URL2 + "a.zip\n3;" + URL2 + "b.zip\n");
		schreiben(TP + "p2/a.zip", "Pack a");
		schreiben(TP + "p2/b.zip", "Pack b");
		// The update check answers 0.9 here, and the start test restores this value when it
		// finishes.
		schreiben("www.tp-home.example/request.php", "0.9\n");
		for (int i = 1; i <= 4; i++) {
			File f = new File(web, "files.modarchive.example/installer/Texturepacker/p2/" + i + ".jpg");
			f.getParentFile().mkdirs();
			// The four pictures differ only in width, 101 to 104 pixels, which is how bild tells
			// which one is shown.
			ImageIO.write(new BufferedImage(100 + i, 50, BufferedImage.TYPE_INT_RGB), "png", f);
		}
		int port;
		// Binding port 0 yields a free port, which is released before the server process binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Server.java",
				String.valueOf(port), web.getPath()).inheritIO().start();
		// Polls until a TCP connection succeeds, so the program never starts before the server is
		// listening.
		warten(() -> {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return null;
			}
		});
		// These properties must be set before Start.main so that every http request goes through
		// the local server and the home directory is the temporary one.
		System.setProperty("user.home", home.getPath());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Start.main(new String[0]);
		// The tests begin only once the main menu is showing.
		fenster(Hauptm.class);
	}

	@AfterClass
	public static void beenden() {
		server.destroy();
	}

	@Rule
	public Timeout zeit = Timeout.seconds(90);

	@After
	public void schliessen() {
		// The error dialog is looked up before zu runs, because a disposed dialog no longer counts
		// as showing.
		JDialog f = fehler();
		zu();
		assertTrue("Fehlerdialog", f == null);
	}

	@Test
	public void startFragtNachUpdateUndOeffnetHauptmenu() throws Exception {
		// Serving version 0.10 makes start-up show the update dialog, and deleting the local list
		// lets the test check that it is fetched again.
		schreiben("www.tp-home.example/request.php", "0.10\nNeu");
		File quellen = new File(Start.stamm, "Texturepacker/quellen.txt");
		quellen.delete();
		zu();
		// Start.main runs on its own thread so that the test thread stays free to find and answer
		// the update dialog.
		new Thread(() -> Start.main(new String[0])).start();
		// Declining the update lets start-up go on to the main menu.
		dialog("Update verfügbar", JOptionPane.NO_OPTION);
		fenster(Hauptm.class);
		// The stored list must equal the served file exactly.
		assertEquals(Files.readString(new File(web, TP + "quellen.txt").toPath()), Files.readString(quellen.toPath()));
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		// eine unlesbare Versionsnummer hält den Start nicht auf
		schreiben("www.tp-home.example/request.php", "neu\n");
		zu();
		new Thread(() -> Start.main(new String[0])).start();
		fenster(Hauptm.class);
		// Restores the version that the setup and the other tests rely on.
		schreiben("www.tp-home.example/request.php", "0.9\n");
	}

	@Test
	public void hauptmenuBlaettertUndBewertet() throws Exception {
		// Five reports for pack 10 give it a higher count than any other pack, so its button on
		// the second page must read "GENIAL!".
		for (int i = 0; i < 5; i++) {
			new Download().post("http://www.tp-home.example/texture.php", "Name=Pack Nummer 10");
		}
		Hauptm h = new Hauptm();
		JButton weiter = knopf(h, ">>"), zurueck = knopf(h, "<<");
		// Ten packs fill all eight buttons on the first page and two on the second, where the
		// other six are disabled.
		assertEquals(8, aktiv(h));
		assertTrue(weiter.isVisible() && !zurueck.isVisible());
		assertEquals("Weniger beliebt", bewertung(packKnopf(h, 0)));
		klick(weiter);
		// Page changes are awaited by polling, because klick only queues the click.
		warten(() -> aktiv(h) == 2 ? true : null);
		assertTrue(!weiter.isVisible() && zurueck.isVisible());
		assertEquals("GENIAL!", bewertung(packKnopf(h, 1)));
		klick(zurueck);
		warten(() -> aktiv(h) == 8 ? true : null);
		assertTrue(weiter.isVisible() && !zurueck.isVisible());
	}

	@Test
	public void restoreSetztMinecraftZurueck() throws Exception {
		// Only the skin entry may change back to default, the fov line must stay, and both pack
		// folders must be removed.
		Files.write(new File(mc, "options.txt").toPath(), Arrays.asList("skin:p2.zip", "fov:70"));
		schreiben(new File(mc, "resourcepacks/x.zip"), "x");
		schreiben(new File(mc, "texturepacks/x.zip"), "x");
		Hauptm h = new Hauptm();
		JButton restore = teile(h, JButton.class).stream()
				.filter(b -> "Texturepacks in Minecraft zurücksetzen".equals(b.getToolTipText())).findFirst().get();
		klick(restore);
		dialog("zurückgesetzt", JOptionPane.OK_OPTION);
		// The file checks wait until the restore button has been disabled.
		warten(() -> restore.isEnabled() ? null : true);
		assertEquals(Arrays.asList("skin:default", "fov:70"), Files.readAllLines(new File(mc, "options.txt").toPath()));
		assertFalse(new File(mc, "resourcepacks").exists() || new File(mc, "texturepacks").exists());
	}

	@Test
	public void packKnopfOeffnetDetails() throws Exception {
		Hauptm h = new Hauptm();
		klick(knopf(h, ">>"));
		warten(() -> aktiv(h) == 2 ? true : null);
		// On the second page, button 0 is pack 9, which the details window names in its picture
		// label.
		klick(packKnopf(h, 0));
		Info info = fenster(Info.class);
		assertTrue(teile(info, JLabel.class).stream().anyMatch(l -> "Bilder von Pack Nummer 9...".equals(l.getText())));
		klick(knopf(info, "<< Zurück"));
		// After the details window is disposed, pack 10 is opened again from the menu and its
		// Weiter button must lead to the resolution window.
		warten(() -> info.isDisplayable() ? null : true);
		klick(packKnopf(fenster(Hauptm.class), 1));
		klick(knopf(fenster(Info.class), "Weiter >>"));
		fenster(Resolution.class);
	}

	@Test
	public void vollbildBlaettertRundherum() throws Exception {
		Info info = new Info(new String[] { "Pack Nummer 2", "p2" });
		List<JLabel> bilder = new ArrayList<>();
		for (JLabel l : teile(info, JLabel.class)) {
			if ("Vollbild".equals(l.getToolTipText())) {
				bilder.add(l);
			}
		}
		// The click on the fourth picture label is passed straight to the listener. From picture 4
		// the buttons, arrow keys and wheel then step through pictures 1 to 4, wrapping at both
		// ends.
		info.mouseClicked(new MouseEvent(bilder.get(3), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		Infob b = fenster(Infob.class);
		bild(b, 4);
		knopf(b, ">>").doClick();
		bild(b, 1);
		knopf(b, "<<").doClick();
		bild(b, 4);
		b.keyPressed(taste(b, KeyEvent.VK_RIGHT));
		bild(b, 1);
		b.keyPressed(taste(b, KeyEvent.VK_LEFT));
		bild(b, 4);
		// A wheel rotation of 1 moves forward like >>, wrapping from picture 4 to picture 1.
		b.mouseWheelMoved(new MouseWheelEvent(b, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		bild(b, 1);
		b.keyPressed(taste(b, KeyEvent.VK_ESCAPE));
		assertFalse(b.isDisplayable());
	}

	@Test
	public void aufloesungZeigtNurDieGelistetenGroessen() throws Exception {
		// An existing resourcePacks entry must become ["p2.zip"], skin must be set and fov kept.
		Files.write(new File(mc, "options.txt").toPath(), Arrays.asList("resourcePacks:[]", "skin:default", "fov:70"));
		Resolution r = new Resolution(new String[] { "Pack Nummer 2", "p2" });
		for (JButton b : teile(r, JButton.class)) {
			String t = b.getText();
			// Only the two sizes listed in p2/download.txt and the back button may be enabled; the
			// assertion message names the button.
			assertEquals(t, t.equals("32 x 32") || t.equals("128 x 128") || t.equals("<< Zurück"), b.isEnabled());
		}
		klick(knopf(r, "128 x 128"));
		// Choosing 128 x 128 must install b.zip as resourcepacks/p2.zip.
		fertig(fenster(Install.class));
		assertEquals("Pack b", Files.readString(new File(mc, "resourcepacks/p2.zip").toPath()));
		assertEquals(Arrays.asList("resourcePacks:[\"p2.zip\"]", "skin:p2.zip", "fov:70"),
				Files.readAllLines(new File(mc, "options.txt").toPath()));
	}

	@Test
	public void installationLaedtUndMeldet() throws Exception {
		// Starting without pack folders or options.txt means the installer must create them, so
		// options.txt ends with just the two lines it writes.
		new OP().del(new File(mc, "resourcepacks"));
		new OP().del(new File(mc, "texturepacks"));
		new File(mc, "options.txt").delete();
		// The server's count for pack 2 is read first, so the one report this installation sends
		// shows up as vorher + 1.
		int vorher = installationen("Pack Nummer 2");
		Install i = new Install(new String[] { "Pack Nummer 2", "p2" }, URL2 + "a.zip", 1);
		// hält die Installation bei 10 % vor dem Download an, so läuft der Fortschritt-Thread zuerst
		JProgressBar bar = teile(i, JProgressBar.class).get(0);
		bar.addChangeListener(e -> {
			if (bar.getValue() == 10) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException x) {
				}
			}
		});
		fertig(i);
		// The log must reach 100.0%, and the pack must be copied to both resourcepacks and
		// texturepacks.
		assertTrue(teile(i, JTextArea.class).get(0).getText().contains("100.0%"));
		assertTrue(knopf(i, "Beenden").isEnabled());
		assertEquals("Pack a", Files.readString(new File(mc, "resourcepacks/p2.zip").toPath()));
		assertEquals("Pack a", Files.readString(new File(mc, "texturepacks/p2.zip").toPath()));
		assertEquals(Arrays.asList("resourcePacks:[\"p2.zip\"]", "skin:p2.zip"),
				Files.readAllLines(new File(mc, "options.txt").toPath()));
		assertEquals(vorher + 1, installationen("Pack Nummer 2"));
	}

	@Test
	public void zurueckBrichtInstallationAb() throws Exception {
		new OP().del(new File(mc, "resourcepacks"));
		new File(mc, "options.txt").delete();
		Install i = new Install(new String[] { "Pack Nummer 2", "p2" }, URL2 + "a.zip", 1);
		// Going back during the download must return to the menu and leave no pack folder or
		// options.txt behind.
		klick(knopf(i, "<< Zurück"));
		fenster(Hauptm.class);
		// Waits until no thread has a stack frame whose class name starts with Install's name,
		// which includes its nested and anonymous classes.
		warten(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.anyMatch(e -> e.getClassName().startsWith(Install.class.getName())) ? null : true);
		assertFalse(new File(mc, "resourcepacks").exists() || new File(mc, "options.txt").exists());
	}

	@Test
	public void fehlendeDateiZeigtFehler() throws Exception {
		// The web folder has no p3/download.txt, so building this window raises an error dialog.
		// It is created on the event thread so that the modal dialog does not block the test
		// thread.
		SwingUtilities.invokeLater(() -> new Resolution(new String[] { "Pack Nummer 3", "p3" }));
		JDialog d = warten(JobsTest::fehler);
		String trace = teile(d, JTextArea.class).get(0).getText();
		assertTrue(trace, trace.contains("FileNotFoundException") && trace.contains("p3/download.txt"));
		assertEquals("Fehler 000", d.getTitle());
		d.dispose();
		fenster(Resolution.class);
	}

	// Hilfen

	static void schreiben(String pfad, String inhalt) throws Exception {
		// The first segment of the path is the host name the server maps it to.
		schreiben(new File(web, pfad), inhalt);
	}

	static void schreiben(File f, String inhalt) throws Exception {
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), inhalt);
	}

	/**
	 * Disposes every window the JVM knows of, hidden ones included.
	 */
	static void zu() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/**
	 * Polls up to 300 times at 100 ms intervals, about 30 seconds, and returns the first non-null
	 * result. Null means "not yet", which is why conditions return true or null rather than false.
	 */
	static <T> T warten(Supplier<T> s) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			T t = s.get();
			if (t != null) {
				return t;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Zeit abgelaufen");
	}

	/**
	 * Returns the first showing window that is an instance of the class.
	 */
	static <T extends Window> T fenster(Class<T> k) throws InterruptedException {
		return warten(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && k.isInstance(w)) {
					return k.cast(w);
				}
			}
			return null;
		});
	}

	static JDialog fehler() {
		for (Window w : Window.getWindows()) {
			// Error dialogs are recognised by a title beginning with "Fehler", as pack.Error
			// titles them "Fehler " plus the code.
			if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().startsWith("Fehler")) {
				return (JDialog) w;
			}
		}
		return null;
	}

	// antwortet im Event-Thread, erst wenn der modale Dialog dort wartet
	static void dialog(String text, int antwort) throws InterruptedException {
		JOptionPane pane = warten(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					for (JOptionPane p : teile((JDialog) w, JOptionPane.class)) {
						if (((JDialog) w).getTitle().contains(text) || String.valueOf(p.getMessage()).contains(text)) {
							return p;
						}
					}
				}
			}
			return null;
		});
		// Setting the option pane's value closes its dialog and makes that value the dialog's
		// answer.
		SwingUtilities.invokeLater(() -> pane.setValue(antwort));
	}

	/**
	 * Searches depth first; a matching container is added and also searched.
	 */
	static <T extends Component> List<T> teile(Container c, Class<T> k) {
		List<T> liste = new ArrayList<>();
		for (Component t : c.getComponents()) {
			if (k.isInstance(t)) {
				liste.add(k.cast(t));
			}
			if (t instanceof Container) {
				liste.addAll(teile((Container) t, k));
			}
		}
		return liste;
	}

	static JButton knopf(Container c, String text) {
		return teile(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	static void klick(JButton b) {
		// The click is queued on the event thread and not awaited, so callers poll for its
		// effects.
		SwingUtilities.invokeLater(b::doClick);
	}

	static JButton packKnopf(Hauptm h, int i) {
		// Pack buttons are the buttons whose action listeners include the menu itself, in
		// component order, and i counts from 0 on the current page.
		return teile(h, JButton.class).stream().filter(b -> Arrays.asList(b.getActionListeners()).contains(h))
				.skip(i).findFirst().get();
	}

	static int aktiv(Hauptm h) {
		int n = 0;
		// Exactly eight buttons are checked, so a menu with fewer pack buttons makes packKnopf
		// throw.
		for (int i = 0; i < 8; i++) {
			n += packKnopf(h, i).isEnabled() ? 1 : 0;
		}
		return n;
	}

	static String bewertung(JButton b) {
		// The rating is the text of the member at index 6 of the button's compound icon, which
		// must be a TextIcon.
		return ((TextIcon) ((CompoundIcon) b.getIcon()).icons[6]).text;
	}

	static KeyEvent taste(Component c, int code) {
		return new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	static void bild(Infob b, int nummer) throws InterruptedException {
		// Picture n is recognised by an icon width of 100 + n, as written in the setup.
		warten(() -> teile(b, JLabel.class).stream().anyMatch(l -> l.getIcon() != null && l.getIcon().getIconWidth() == 100 + nummer) ? true : null);
	}

	static void fertig(Install i) throws InterruptedException {
		// Both the completion label and the final log text must appear before the installation
		// counts as finished.
		warten(() -> teile(i, JLabel.class).stream().anyMatch(l -> "Installation abgeschlossen!".equals(l.getText())) ? true : null);
		warten(() -> teile(i, JTextArea.class).get(0).getText().contains("Minecraft mit dem neuen") ? true : null);
	}

	static int installationen(String name) {
		// Splits the statistics reply into "Name:Count" entries separated by ";" and returns -1
		// when the pack is not listed.
		for (String e : new Download().post("http://www.packsite.example/abf2.php", "").trim().split(";")) {
			if (e.startsWith(name + ":")) {
				return Integer.parseInt(e.split(":")[1]);
			}
		}
		return -1;
	}
}
