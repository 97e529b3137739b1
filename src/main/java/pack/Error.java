package pack;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Zeigt dem Benutzer einen Fehler mit Fehlercode und Stacktrace; verdeckt java.lang.Error im
 * Paket.
 */
public class Error {

	public Error(String trace, String code) {
		JTextArea text = new JTextArea(trace);
		text.setEditable(false);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(600, 300));
		// The dialog is modal, so the constructor returns only after the user closes it.
		JOptionPane.showMessageDialog(null, new Object[] { "Fehlercode: " + code, scroll }, "Fehler " + code,
				JOptionPane.ERROR_MESSAGE);
	}
}
