/*
 * Loopback server part: translation (the HTTP API BDTranslator calls at translate_url) and example
 * sentences (what Webservices_4Sentence asks under rootserver), answered from small word lists: the
 * server's own stubs/loopback/data/{translate,sentences}.txt plus the same files in its data folder.
 * A replacement outside the app; formats in PROTOCOL.md §5.
 */
package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TextService {

	private final File dataDir;

	TextService(File dataDir) {
		this.dataDir = dataDir;
	}

	void translate(HttpExchange ex) throws IOException {
		Map<String, String> q = LoopbackServer.query(ex);
		String text = q.get("q") == null ? "" : q.get("q");
		Map<String, String> dict = new HashMap<String, String>();
		for (File f : new File[] { new File(LoopbackServer.SEED_DIR, "translate.txt"), new File(dataDir, "translate.txt") }) {
			for (String line : LoopbackServer.readText(f).split("\r?\n")) {
				int tab = line.indexOf('\t');
				if (tab > 0) {
					dict.put(line.substring(0, tab).trim().toLowerCase(), line.substring(tab + 1).trim());
				}
			}
		}
		JsonObject r = new JsonObject();
		JsonArray results = new JsonArray();
		for (String line : text.split("\r?\n")) {
			String dst = dict.get(line.trim().toLowerCase());
			if (dst == null) {
				results = null;
				break;
			}
			JsonObject one = new JsonObject();
			one.addProperty("src", line);
			one.addProperty("dst", dst);
			results.add(one);
		}
		if (results == null || text.trim().isEmpty()) {
			r.addProperty("error_code", "52003");
			r.addProperty("error_msg", "no translation: " + text);
		} else {
			r.addProperty("from", q.get("from") == null ? "en" : q.get("from"));
			r.addProperty("to", q.get("to") == null ? "zh" : q.get("to"));
			r.add("trans_result", results);
		}
		LoopbackServer.send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	void sentences(HttpExchange ex) throws IOException {
		String word = LoopbackServer.query(ex).get("word");
		word = word == null ? "" : word.trim().toLowerCase();
		List<String> found = new ArrayList<String>();
		for (File f : new File[] { new File(LoopbackServer.SEED_DIR, "sentences.txt"), new File(dataDir, "sentences.txt") }) {
			for (String line : LoopbackServer.readText(f).split("\r?\n")) {
				int tab = line.indexOf('\t');
				if (tab > 0 && line.substring(0, tab).trim().toLowerCase().equals(word)) {
					found.add(line.substring(tab + 1).trim());
				}
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		if (found.isEmpty()) {
			xml.append("<ArrayOfString/>");
		} else {
			xml.append("<ArrayOfString>");
			for (String s : found) {
				xml.append("<string>").append(xml(s)).append("</string>");
			}
			xml.append("</ArrayOfString>");
		}
		LoopbackServer.send(ex, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String xml(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
