// Stand-in for the program's web servers (pack list, pictures, downloads, update check,
// install reports and download statistics), not the real servers. The program reaches it
// through the JVM's proxy settings: java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT ...
// Start: java stubs/Server.java PORT FOLDER; GET and HEAD of http://HOST/PATH answer FOLDER/HOST/PATH.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Server {

	static File ordner;
	static Map<String, Integer> installationen = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		ordner = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", Server::antworten);
		server.start();
	}

	static void antworten(HttpExchange ex) {
		try (ex) {
			URI uri = ex.getRequestURI();
			String pfad = uri.getPath();
			byte[] inhalt;
			if (ex.getRequestMethod().equals("POST")) {
				String daten = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				inhalt = melden(pfad, daten).getBytes(StandardCharsets.UTF_8);
			} else {
				File datei = new File(new File(ordner, uri.getHost()), pfad);
				if (!datei.isFile()) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				inhalt = Files.readAllBytes(datei.toPath());
			}
			if (ex.getRequestMethod().equals("HEAD")) {
				ex.getResponseHeaders().set("Content-length", String.valueOf(inhalt.length));
				ex.sendResponseHeaders(200, -1);
				return;
			}
			ex.sendResponseHeaders(200, inhalt.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(inhalt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// texture.php zählt eine Installation, abf2.php gibt "Name:Anzahl;" für jedes Pack der Liste
	static String melden(String pfad, String daten) throws Exception {
		if (pfad.endsWith("/texture.php")) {
			for (String feld : daten.split("&")) {
				if (feld.startsWith("Name=")) {
					installationen.merge(URLDecoder.decode(feld.substring(5), StandardCharsets.UTF_8), 1, Integer::sum);
				}
			}
			return "";
		}
		StringBuilder antwort = new StringBuilder();
		File liste = new File(ordner, "files.tp-files.example/installer/Texturepacker/quellen.txt");
		for (String zeile : Files.readAllLines(liste.toPath(), StandardCharsets.UTF_8)) {
			String name = zeile.split(";")[0];
			antwort.append(name).append(':').append(installationen.getOrDefault(name, 0)).append(';');
		}
		return antwort.append('\n').toString();
	}
}
