/*
 * Groups the program's three kinds of HTTP access: streaming a resource into a caller's file
 * stream, posting form data and reading the reply as text, and asking for a resource's length with
 * a HEAD request. A failure in post shows the error dialog and returns an empty string, while the
 * other two throw to their caller.
 */
package pack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Verbindungen zu den Servern; nur java.net, damit die Proxy-Einstellungen der JVM gelten.
 */
public class Download {

	public void downloadFile(String url, FileOutputStream ziel) throws IOException {
		// Try-with-resources closes the caller's FileOutputStream here as well, on success or
		// failure.
		try (OutputStream out = ziel; InputStream in = new URL(url).openStream()) {
			byte[] puffer = new byte[8192];
			int n;
			while ((n = in.read(puffer)) != -1) {
				// abgebrochen mit Zurück während der Installation
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedIOException();
				}
				out.write(puffer, 0, n);
			}
		}
	}

	public String post(String url, String data) {
		String antwort = "";
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream()) {
				out.write(data.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = con.getInputStream()) {
				antwort = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			new Error(new OP().getStackTrace(e), "000");
		}
		return antwort;
	}

	public long size(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("HEAD");
		// This is -1 when the response carries no length header.
		long laenge = con.getContentLengthLong();
		con.disconnect();
		return laenge;
	}
}
