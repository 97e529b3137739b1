package pack;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

/**
 * Datei-Operationen, die alle Fenster brauchen: Ordner anlegen, Textdateien lesen und schreiben,
 * kopieren und löschen.
 */
public class OP {

	public void makedirs(File ordner) {
		ordner.mkdirs();
	}

	public String getStackTrace(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public String[] Textreader(File datei) throws IOException {
		// Malformed UTF-8 throws instead of being replaced.
		List<String> zeilen = Files.readAllLines(datei.toPath(), StandardCharsets.UTF_8);
		return zeilen.toArray(new String[zeilen.size()]);
	}

	public void Textwriter(File datei, String[] zeilen, boolean anhaengen) throws IOException {
		// Creates a missing file; every line, the last one too, ends with the platform line
		// separator.
		Files.write(datei.toPath(), Arrays.asList(zeilen), StandardCharsets.UTF_8, StandardOpenOption.CREATE,
				anhaengen ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
	}

	// Löscht eine Datei oder einen ganzen Ordner mit Inhalt
	public void del(File datei) {
		// Null for plain files and unreadable folders, which are then deleted directly.
		File[] inhalt = datei.listFiles();
		if (inhalt != null) {
			for (int i = 0; i < inhalt.length; i++) {
				del(inhalt[i]);
			}
		}
		// Failures are silent, and a folder that still has content stays.
		datei.delete();
	}

	// Kopiert eine Datei, der Zielordner wird angelegt, wenn er fehlt
	public void copy(File quelle, File ziel) throws IOException {
		// The target needs a parent path; a bare file name gives null here.
		makedirs(ziel.getParentFile());
		Files.copy(quelle.toPath(), ziel.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
