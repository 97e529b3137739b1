package pack;

import java.awt.Desktop;
import java.net.URI;

/**
 * Öffnet eine Adresse im Browser des Desktops.
 */
public class Browser {

	public Browser(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			// Every failure, including a malformed address, ends in the error dialog with code
			// 000.
			new Error(new OP().getStackTrace(e), "000");
		}
	}
}
