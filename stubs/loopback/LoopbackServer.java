/*
 * Loopback server: a replacement (outside the app) for the remote servers the app calls. It runs on
 * 127.0.0.1 on a free port and answers the obvinex SOAP web service (SoapService), the UD JSON
 * service (UdService), translation and example sentences (TextService) and file downloads with
 * HTTP Range (this class). The app reaches it only through the online settings that configure()
 * writes. The protocol is written down in PROTOCOL.md beside this file; the README names it.
 * State (users, mails, devices, events) is kept in memory; files live in the data folder.
 */
package loopback;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoopbackServer {

	/** The server's own small data files (dictionary, sentences, news): stubs/loopback/data of the project. */
	static final File SEED_DIR = seedDir();

	private static File seedDir() {
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		for (File d = dir; d != null; d = d.getParentFile()) {
			if (new File(d, "stubs/loopback/data").isDirectory()) {
				return new File(d, "stubs/loopback/data");
			}
		}
		return new File(dir, "stubs/loopback/data");
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final File dataDir;
	private final String baseUrl;
	private final SoapService soap = new SoapService();

	private LoopbackServer(File dataDir) throws IOException {
		this.dataDir = dataDir.getAbsoluteFile();
		this.dataDir.mkdirs();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "loopback-http");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		UdService ud = new UdService(this.dataDir, baseUrl);
		TextService text = new TextService(this.dataDir);
		http.createContext("/files/", this::serveFile);
		http.createContext("/ws", soap::handle);
		http.createContext("/ud/", ud::handle);
		http.createContext("/translate", text::translate);
		http.createContext("/pkg/cn.solrerio.powerremember/tool/getsentence.php", text::sentences);
		http.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)));
		http.start();
	}

	/** Binds 127.0.0.1 on a free port and serves; dataDir holds the files it serves. */
	public static LoopbackServer start(File dataDir) {
		try {
			return new LoopbackServer(dataDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public File getDataDir() {
		return dataDir;
	}

	/**
	 * Writes the app's online settings so that every remote address it uses points here. Other keys
	 * already in the file are kept.
	 */
	public void configure(Context ctx) {
		File f = new File(ctx.getFilesDir(), "online_config.properties");
		Properties p = new Properties();
		try {
			p.load(new StringReader(readText(f)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String msb = baseUrl + "/files/msb/";
		p.setProperty("rootserver", baseUrl);
		p.setProperty("manspeechbasev2url1", msb + "basic.prps");
		p.setProperty("manspeechbasev2url2", msb + "adv1.prps");
		p.setProperty("url_msb_basic", msb + "basic.prps");
		p.setProperty("url_msb_adv1", msb + "adv1.prps");
		p.setProperty("url_iflytts", baseUrl + "/files/ifly/iflyspeechservice.apk");
		p.setProperty("introurl", baseUrl + "/files/intro.html");
		p.setProperty("ws_url", baseUrl + "/ws/");
		p.setProperty("ud_url", baseUrl + "/ud/login");
		p.setProperty("ud_common_url", baseUrl + "/ud/common");
		p.setProperty("translate_url", baseUrl + "/translate");
		File bmob = new File(dataDir, "bmob");
		bmob.mkdirs();
		p.setProperty("bmob_dir", bmob.getAbsolutePath());
		try {
			for (String line : readText(new File(SEED_DIR, "news.txt")).split("\r?\n")) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					p.setProperty("news", line.trim().replace("{base}", baseUrl));
				}
			}
			f.getParentFile().mkdirs();
			try (OutputStream os = new FileOutputStream(f)) {
				p.store(os, "loopback server " + baseUrl); // escapes non-ASCII: plain ASCII, so also valid UTF-8
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Puts a file the server serves at <base>/files/<path> (and lists, for wpr/ spr/ share/). */
	public void addFile(String path, byte[] data) {
		File f = new File(dataDir, path);
		f.getParentFile().mkdirs();
		try {
			Files.write(f.toPath(), data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The JSON of each usage event received (uploadUserClientEvent), in order. */
	public List<String> getEvents() {
		return soap.getEvents();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	// ---------------------------------------------------------------- files with Range

	private void serveFile(HttpExchange ex) throws IOException {
		String rel = ex.getRequestURI().getPath().substring("/files/".length());
		File f = inside(dataDir, rel);
		if (f == null || !f.isFile()) {
			f = inside(new File(SEED_DIR, "files"), rel);
		}
		if (f == null || !f.isFile()) {
			send(ex, 404, "text/plain; charset=utf-8", ("no file " + rel).getBytes(StandardCharsets.UTF_8));
			return;
		}
		long total = f.length();
		long from = 0, to = total - 1;
		int code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		// Only a single bytes= range is honoured. Several ranges, or one that does not parse, fall
		// back to the whole file with 200, which HTTP allows, where a full server may answer with
		// multipart/byteranges.
		if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
			String spec = range.substring(6).trim();
			int dash = spec.indexOf('-');
			try {
				String a = spec.substring(0, dash).trim(), b = spec.substring(dash + 1).trim();
				if (a.isEmpty()) {
					from = Math.max(0, total - Long.parseLong(b));
				} else {
					from = Long.parseLong(a);
					if (!b.isEmpty()) {
						to = Math.min(Long.parseLong(b), total - 1);
					}
				}
				if (from >= total || from > to) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
					send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
					return;
				}
				code = 206;
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
			} catch (RuntimeException e) {
				from = 0;
				to = total - 1;
			}
		}
		long len = to - from + 1;
		ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
			ex.sendResponseHeaders(code, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(code, len == 0 ? -1 : len);
		try (RandomAccessFile raf = new RandomAccessFile(f, "r"); OutputStream os = ex.getResponseBody()) {
			raf.seek(from);
			byte[] buf = new byte[8192];
			long left = len;
			while (left > 0) {
				int n = raf.read(buf, 0, (int) Math.min(buf.length, left));
				if (n < 0) {
					break;
				}
				os.write(buf, 0, n);
				left -= n;
			}
		} catch (IOException e) {
			// the client closed early (e.g. it only wanted the length)
		}
		ex.close();
	}

	/** The file at rel under dir, or null when rel leaves dir. */
	static File inside(File dir, String rel) throws IOException {
		File f = new File(dir, rel);
		String base = dir.getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(base) ? f : null;
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".html") || n.endsWith(".htm")) {
			return "text/html; charset=utf-8";
		} else if (n.endsWith(".txt")) {
			return "text/plain; charset=utf-8";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		} else if (n.endsWith(".zip")) {
			return "application/zip";
		}
		return "application/octet-stream";
	}

	// ---------------------------------------------------------------- helpers for the services

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
		} else {
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}

	static byte[] readBody(HttpExchange ex) throws IOException {
		try (InputStream is = ex.getRequestBody()) {
			return is.readAllBytes();
		}
	}

	/** The decoded query parameters of the request (UTF-8). */
	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> result = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				result.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return result;
	}

	/** Reads a UTF-8 text file, or "" when it is absent. */
	static String readText(File f) {
		if (!f.isFile()) {
			return "";
		}
		try (InputStream is = new FileInputStream(f)) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}
}
