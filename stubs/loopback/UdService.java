/*
 * Loopback server part: the UD JSON service that cn.elvonex.prNetService posts ClientRequests to
 * (ud_url and ud_common_url). A replacement outside the app. Sign-in (doQQLogin, doDeviceLogin) is a
 * plain stand-in that keeps users and devices in memory and is never VIP; the lists queryWpr,
 * querySpr and queryPrShare are built from the files in the data folder's wpr/, spr/ and share/,
 * which the server also serves for download. Envelope and items: PROTOCOL.md §4.
 */
package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class UdService {

	private static class UdUser {
		int id;
		String key;
		String qqUserInfo;
	}

	private static class Device {
		int id;
		String name;
		int userId;
	}

	private final File dataDir;
	private final String baseUrl;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, UdUser> usersByOpenid = new HashMap<String, UdUser>();
	private final Map<Integer, UdUser> usersById = new HashMap<Integer, UdUser>();
	private final Map<String, Device> devices = new HashMap<String, Device>();
	private int logId = 0;

	UdService(File dataDir, String baseUrl) {
		this.dataDir = dataDir;
		this.baseUrl = baseUrl;
	}

	void handle(HttpExchange ex) throws IOException {
		JsonObject r = new JsonObject();
		String fail;
		synchronized (this) {
			r.addProperty("logId", ++logId);
			try {
				JsonObject req = JsonParser.parseString(new String(LoopbackServer.readBody(ex), StandardCharsets.UTF_8)).getAsJsonObject();
				JsonObject params = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
				fail = answer(String.valueOf(SoapService.str(req, "type")), SoapService.str(req, "udUserKey"), params, r);
			} catch (RuntimeException | IOException e) {
				fail = "badRequest";
			}
		}
		r.addProperty("state", fail == null ? 1 : 0);
		r.addProperty("failMsg", fail == null ? "" : fail);
		if (fail != null) {
			r.addProperty("successJson", "");
		}
		LoopbackServer.send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Puts the answer in out's successJson and returns null, or returns the failure message. */
	private String answer(String type, String udUserKey, JsonObject p, JsonObject out) throws IOException {
		JsonObject s = new JsonObject();
		switch (type) {
		case "doQQLogin": {
			String openid = SoapService.str(p, "openid");
			if (openid == null || openid.isEmpty()) {
				return "noOpenid";
			}
			UdUser u = usersByOpenid.get(openid);
			if (u == null) {
				u = new UdUser();
				u.id = usersById.size() + 1;
				byte[] b = new byte[16];
				random.nextBytes(b);
				StringBuilder key = new StringBuilder();
				for (byte x : b) {
					key.append(String.format("%02x", x));
				}
				u.key = key.toString();
				usersByOpenid.put(openid, u);
				usersById.put(u.id, u);
			}
			String mid = SoapService.str(p, "mid");
			Device d = device(mid == null || mid.isEmpty() ? "qq:" + openid : mid, SoapService.str(p, "deviceName"));
			d.userId = u.id;
			s.addProperty("id", d.id);
			s.addProperty("deviceName", d.name);
			s.addProperty("userId", u.id);
			s.addProperty("prVipState", 0);
			s.addProperty("udUserKey", u.key);
			break;
		}
		case "doDeviceLogin": {
			String mid = SoapService.str(p, "mid");
			if (mid == null || mid.isEmpty()) {
				return "noMid";
			}
			Device d = device(mid, SoapService.str(p, "deviceName"));
			s.addProperty("id", d.id);
			s.addProperty("deviceName", d.name);
			s.addProperty("userId", d.userId);
			s.addProperty("prVipState", 0);
			break;
		}
		case "uploadQQUserInfo": {
			String id = SoapService.str(p, "userId");
			UdUser u = id == null ? null : usersById.get((int) Double.parseDouble(id));
			if (u == null) {
				return "noSuchUser";
			} else if (!u.key.equals(udUserKey)) {
				return "badUdUserKey";
			}
			u.qqUserInfo = SoapService.str(p, "qqUserInfo");
			out.addProperty("successJson", "");
			return null;
		}
		case "queryWpr":
			out.addProperty("successJson", list("wpr", "zip").toString());
			return null;
		case "querySpr":
			out.addProperty("successJson", list("spr", "zip").toString());
			return null;
		case "queryPrShare":
			out.addProperty("successJson", list("share", null).toString());
			return null;
		default:
			return "unknownType:" + type;
		}
		out.addProperty("successJson", s.toString());
		return null;
	}

	private Device device(String mid, String name) {
		Device d = devices.get(mid);
		if (d == null) {
			d = new Device();
			d.id = devices.size() + 1;
			d.name = name == null || name.isEmpty() ? "Android" : name;
			devices.put(mid, d);
		}
		return d;
	}

	/** The list items of the files in dataDir/folder (only *.ext when ext is given). */
	private JsonArray list(String folder, String ext) throws IOException {
		JsonArray result = new JsonArray();
		File dir = new File(dataDir, folder);
		File[] files = dir.listFiles();
		if (files == null) {
			return result;
		}
		Arrays.sort(files);
		int id = 0;
		for (File f : files) {
			String fileName = f.getName();
			int dot = fileName.lastIndexOf('.');
			String suffix = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
			if (!f.isFile() || suffix.equals("properties") || (ext != null && !suffix.equals(ext))) {
				continue;
			}
			String base = dot < 0 ? fileName : fileName.substring(0, dot);
			Properties side = new Properties();
			side.load(new StringReader(LoopbackServer.readText(new File(dir, base + ".properties"))));
			JsonObject item = new JsonObject();
			item.addProperty("id", ++id);
			item.addProperty(folder.equals("share") ? "baseName" : "name", side.getProperty("name", base));
			item.addProperty("fileName", fileName);
			item.addProperty("downUrl", baseUrl + "/files/" + folder + "/" + fileName);
			item.addProperty("fileSize", Math.max(1, (f.length() + 1023) / 1024));
			item.addProperty("updateTime", f.lastModified());
			item.addProperty("intro", side.getProperty("intro", ""));
			if (folder.equals("wpr")) {
				item.addProperty("wordsCnt", Long.parseLong(side.getProperty("wordsCnt", String.valueOf(countWords(f, base + ".txt")))));
			} else if (folder.equals("spr")) {
				item.addProperty("sentencesCnt", Long.parseLong(side.getProperty("sentencesCnt", "0")));
			} else {
				item.addProperty("type", suffix);
			}
			result.add(item);
		}
		return result;
	}

	/** Counts the entries of the word TXT in the zip the way the app's online import reads them. */
	private static int countWords(File zip, String txtName) {
		int cnt = 0;
		try (ZipFile z = new ZipFile(zip)) {
			ZipEntry e = z.getEntry(txtName);
			if (e == null) {
				return 0;
			}
			try (BufferedReader br = new BufferedReader(new InputStreamReader(z.getInputStream(e), StandardCharsets.UTF_8))) {
				String templine;
				while (br.readLine() != null) {
					if (br.readLine() == null) {
						break;
					}
					while ((templine = br.readLine()) != null && !templine.trim().equals("")) {
					}
					cnt++;
				}
			}
		} catch (IOException ex) {
			return 0;
		}
		return cnt;
	}
}
