/*
 * Stand-in for the library's server (LibtechGlobal.GLOBAL_STRING_LIBRARYURL), which can't be had here.
 * It answers only what the app calls, from the plain data file stubs/library-data.txt:
 * /M/indexMobile, /Clicker/GetMyInformation, /Clicker/SetPushFlag and /Clicker/GetMyPushList.
 * Run alone: java stubs/LibraryServer.java [port]; tests start it in-process on a free port.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LibraryServer {

	// the app's GetSpongeEncryptString markers
	static final String SPONGE_START = "AiZdoAGnNMyVmibRH";
	static final String SPONGE_STOP = "HvEDbxxKwrtyHTJLbxzu";

	private final Map<String, String> settings = new LinkedHashMap<>();
	private final Map<String, String[]> users = new HashMap<>();
	private final List<String[]> notices = new ArrayList<>();
	private final List<String[]> pushes = new ArrayList<>();
	private final Map<String, String> pushFlags = new ConcurrentHashMap<>();
	private HttpServer server;

	public LibraryServer(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split("\t");
			switch (f[0]) {
				case "setting": settings.put(f[1], f[2]); break;
				case "user": users.put(f[1], f); break;
				case "notice": notices.add(f); break;
				case "push": pushes.add(f); break;
				default: throw new IOException("unknown line: " + line);
			}
		}
		notices.sort((a, b) -> b[3].compareTo(a[3])); // newest first
	}

	/** Starts on 127.0.0.1 (port 0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/M/indexMobile", ex -> reply(ex, indexMobile()));
		server.createContext("/Clicker/GetMyInformation", ex -> reply(ex, myInformation(query(ex))));
		server.createContext("/Clicker/SetPushFlag", ex -> reply(ex, setPushFlag(query(ex))));
		server.createContext("/Clicker/GetMyPushList", ex -> reply(ex, myPushList(query(ex))));
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last push flag that a user sent, or null. */
	public String pushFlag(String userId) {
		return pushFlags.get(userId);
	}

	private String indexMobile() {
		StringBuilder json = new StringBuilder("{");
		settings.forEach((name, value) -> json.append(quote(name)).append(':').append(quote(value)).append(','));
		json.append("\"BoardDatas\":[");
		for (int i = 0; i < notices.size(); i++) {
			String[] n = notices.get(i);
			json.append(i == 0 ? "" : ",").append(object("l_id", n[1], "l_title", n[2], "l_date_create", n[3]));
		}
		return json.append("]}").toString();
	}

	// user line: id, password, name, phone, barcode, passport state, level, status, admin, info agree
	private String myInformation(Map<String, String> q) {
		String[] u = users.get(decodeSponge(q.get("userid")));
		if (u == null || !u[2].replace("&", "＆").equals(decodeSponge(q.get("userpass")))) {
			return object("l_communication_status", "1");
		}
		return object("l_communication_status", "0", "l_clicker_user_id", u[1], "l_clicker_user_name", u[3],
				"l_clicker_user_phone", u[4], "l_clicker_user_barcode", u[5], "g_clicker_user_passport_state", u[6],
				"l_clicker_user_level", u[7], "l_user_status", u[8], "g_is_clicker_admin", u[9], "l_clicker_user_info_agree", u[10]);
	}

	private String setPushFlag(Map<String, String> q) {
		String userId = decodeSponge(q.get("userid"));
		if (!users.containsKey(userId) || q.get("flag") == null) {
			return object("l_communication_status", "1");
		}
		pushFlags.put(userId, q.get("flag"));
		return object("l_communication_status", "0");
	}

	// push line: user id, id, title, date
	private String myPushList(Map<String, String> q) {
		String userId = decodeSponge(q.get("userid"));
		StringBuilder list = new StringBuilder();
		for (String[] p : pushes) {
			if (p[1].equals(userId)) {
				list.append(list.length() == 0 ? "" : ",").append(object("l_id", p[2], "l_title", p[3], "l_date", p[4]));
			}
		}
		return "{\"l_communication_status\":\"" + (users.containsKey(userId) ? "0" : "1") + "\",\"PushDatas\":[" + list + "]}";
	}

	/** Undoes GetSpongeEncryptString: markers off, each kept character followed by 3 or 2 fillers, reversed. */
	static String decodeSponge(String text) {
		if (text == null || text.length() < SPONGE_START.length() + SPONGE_STOP.length()
				|| !text.startsWith(SPONGE_START) || !text.endsWith(SPONGE_STOP)) {
			return "";
		}
		String body = text.substring(SPONGE_START.length(), text.length() - SPONGE_STOP.length());
		StringBuilder kept = new StringBuilder();
		for (int pos = 0, i = 0; pos < body.length(); pos += (i % 2 == 0) ? 4 : 3, i++) {
			kept.append(body.charAt(pos));
		}
		return kept.reverse().toString();
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static String object(String... namesAndValues) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			json.append(i == 0 ? "" : ",").append(quote(namesAndValues[i])).append(':').append(quote(namesAndValues[i + 1]));
		}
		return json.append('}').toString();
	}

	private static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') out.append('\\').append(c);
			else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
			else out.append(c);
		}
		return out.append('"').toString();
	}

	private static void reply(HttpExchange ex, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		LibraryServer library = new LibraryServer(Paths.get("stubs", "library-data.txt"));
		int port = library.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Library server stand-in on http://127.0.0.1:" + port);
	}
}
