/*
 * Loopback server part: the obvinex SOAP 1.1 web service (namespace http://webservice.com) that the
 * app's CallWebServiceDAOImpl calls through HttpManager and ksoap2. A replacement outside the app:
 * it keeps users, profiles, mails and usage events in memory. Activation (a licence server) always
 * answers none, promote codes do not exist, and billing (RMB account, withdraw) has no account.
 * Methods, parameters and answers: PROTOCOL.md §3.
 */
package loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

class SoapService {

	/** A call the client got wrong: answered with a SOAP fault. */
	private static class Fault extends Exception {
		Fault(String msg) {
			super(msg);
		}
	}

	private static class Mail {
		int id;
		String sender, receiver, title, content;
		long sendTime, readTime;
	}

	private static final String[] PROFILE_FIELDS = { "user_nickname", "user_email", "user_telephone", "user_sign", "user_sex",
			"user_age", "user_qq_account" };

	private final SecureRandom random = new SecureRandom();
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String[]> cityOfUser = new HashMap<String, String[]>();
	private final Map<String, Set<String>> basesOfUser = new HashMap<String, Set<String>>();
	private final List<Mail> mails = new ArrayList<Mail>();
	private final List<String> events = new ArrayList<String>();
	private int nextUserId = 10001;
	private int nextMailId = 1;

	synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	void handle(HttpExchange ex) throws IOException {
		String method = null;
		int code = 200;
		String body;
		try {
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				throw new Fault("POST a SOAP envelope");
			}
			Element call = parseCall(LoopbackServer.readBody(ex));
			method = call.getLocalName();
			Map<String, String> params = new HashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					params.put(n.getLocalName(), isNil((Element) n) ? null : n.getTextContent());
				}
			}
			String result;
			synchronized (this) {
				result = call(ex, method, params);
			}
			body = "<" + method + "Response xmlns=\"http://webservice.com\"><" + method + "Result>" + TextService.xml(result) + "</"
					+ method + "Result></" + method + "Response>";
		} catch (Fault f) {
			code = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + TextService.xml(f.getMessage())
					+ "</faultstring></soap:Fault>";
		} catch (RuntimeException e) {
			code = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + TextService.xml(method + ": " + e)
					+ "</faultstring></soap:Fault>";
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
		LoopbackServer.send(ex, code, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static Element parseCall(byte[] xml) throws Fault {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder b = f.newDocumentBuilder();
			doc = b.parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			throw new Fault("not a SOAP envelope: " + e.getMessage());
		}
		for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(n.getLocalName())) {
				for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c instanceof Element) {
						return (Element) c;
					}
				}
			}
		}
		throw new Fault("no call in the SOAP body");
	}

	private static boolean isNil(Element e) {
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			String name = a.getLocalName() != null ? a.getLocalName() : a.getNodeName();
			if (name.endsWith("nil") && "true".equals(a.getNodeValue())) {
				return true;
			}
		}
		return false;
	}

	private String call(HttpExchange ex, String method, Map<String, String> p) throws Fault {
		switch (method) {
		case "clientRequest": {
			JsonObject cr = json(need(p, "clientRequestData"));
			JsonObject params = cr.has("params") && cr.get("params").isJsonObject() ? cr.getAsJsonObject("params") : new JsonObject();
			return clientRequest(str(cr, "type"), params);
		}
		case "createUser":
			return createUser(ex, json(need(p, "userInfoData")));
		case "updateUserInfo": {
			JsonObject in = json(need(p, "userInfoData"));
			JsonObject u = users.get(str(in, "user_id"));
			if (u == null) {
				return "##EX001 no such user";
			}
			for (String k : PROFILE_FIELDS) {
				if (in.has(k)) {
					u.add(k, in.get(k));
				}
			}
			if (empty(str(u, "user_alipay_account")) && in.has("user_alipay_account")) {
				u.add("user_alipay_account", in.get("user_alipay_account"));
			}
			return "success";
		}
		case "updateUserIcon": {
			JsonObject in = json(need(p, "userInfoData"));
			JsonObject u = users.get(str(in, "user_id"));
			if (u == null) {
				return "##EX001 no such user";
			}
			u.add("user_icon", in.get("user_icon"));
			return "success";
		}
		case "doLogin": {
			String name = need(p, "userName"), pwd = need(p, "password");
			for (JsonObject u : users.values()) {
				if (name.equalsIgnoreCase(str(u, "user_userName")) && pwd.equals(str(u, "user_password"))) {
					setSession(ex, u);
					return userJson(u, "1");
				}
			}
			return "{\"msg\":\"0\"}";
		}
		case "doLoginByDeviceCode": {
			JsonObject u = userOfDevice(need(p, "deviceCode"));
			return u == null ? "{\"msg\":\"4\"}" : userJson(u, "1");
		}
		case "updateDeviceCode": {
			JsonObject u = users.get(need(p, "userId"));
			if (u == null) {
				return "##EX001 no such user";
			}
			u.addProperty("devicecode", need(p, "deviceCode"));
			return "success";
		}
		case "updateUserInfoScore": {
			JsonObject u = users.get(need(p, "userId"));
			if (u == null) {
				return "##EX001 no such user";
			}
			u.addProperty("user_score", new BigDecimal(need(p, "score").trim()).intValue());
			return "success";
		}
		case "queryActivateInfo":
			return "[]";
		case "uploadActivate":
		case "activateFunction":
			return "0";
		case "uploadUserClientEvent":
			events.add(json(need(p, "userClientEventData")).toString());
			return "1";
		default:
			throw new Fault(method + " not served");
		}
	}

	private String clientRequest(String type, JsonObject p) throws Fault {
		if (type == null) {
			throw new Fault("clientRequestData has no type");
		}
		switch (type) {
		case "loginByMid": {
			String mid = str(p, "mid");
			if (empty(mid)) {
				return "##EX002 mid empty";
			}
			JsonObject u = userOfDevice(mid);
			if (u == null) {
				if ("false".equalsIgnoreCase(str(p, "autoCreate"))) {
					return "##EX001 no user for this machine";
				}
				u = newUser();
				u.addProperty("devicecode", mid);
				u.addProperty("devicetype_id", num(p, "deviceTypeId", 1));
			}
			return userJson(u, "1");
		}
		case "getUserMailState": {
			String uid = str(p, "user_id");
			if (!users.containsKey(uid)) {
				return "###EX001 no such user";
			}
			long last = num(p, "lastQueryTime", 0);
			int cnt = 0, unread = 0, unreadAfter = 0;
			for (Mail m : mails) {
				if (uid.equals(m.receiver)) {
					cnt++;
					if (m.readTime == 0) {
						unread++;
						if (m.sendTime > last) {
							unreadAfter++;
						}
					}
				}
			}
			JsonObject s = new JsonObject();
			s.addProperty("user_id", uid);
			s.addProperty("mailCnt", cnt);
			s.addProperty("mailUnreadedCnt", unread);
			s.addProperty("mailUnreadedCnt_afterLastQuery", unreadAfter);
			s.addProperty("lastTimeQueryTime", last);
			s.addProperty("thisTimequeryTime", System.currentTimeMillis());
			return s.toString();
		}
		case "getMailList": {
			String uid = str(p, "user_id");
			if (!users.containsKey(uid)) {
				return "##EX001 no such user";
			}
			int box = (int) num(p, "mailboxid", 0);
			if (box != 2 && box != 3) {
				return "##EX003 bad mailboxid";
			}
			int limit = (int) num(p, "limit", 0);
			int offset = (int) num(p, "offset", 0);
			List<Mail> box_ = new ArrayList<Mail>();
			for (Mail m : mails) {
				if (uid.equals(box == 2 ? m.sender : m.receiver)) {
					box_.add(m);
				}
			}
			Collections.reverse(box_);
			JsonArray result = new JsonArray();
			List<Mail> listed = new ArrayList<Mail>();
			for (int i = offset; i < box_.size() && (limit <= 0 || listed.size() < limit); i++) {
				Mail m = box_.get(i);
				result.add(mailJson(m, box == 2 ? m.receiver : m.sender));
				listed.add(m);
			}
			if (box == 3) {
				for (Mail m : listed) {
					if (m.readTime == 0) {
						m.readTime = System.currentTimeMillis();
					}
				}
			}
			return result.toString();
		}
		case "sendMail": {
			Mail m = new Mail();
			m.sender = str(p, "userid_sender");
			m.receiver = str(p, "userid_receiver");
			if (!users.containsKey(m.sender) || !users.containsKey(m.receiver)) {
				return "##EX001 no such user";
			}
			m.id = nextMailId++;
			m.title = str(p, "mailtitle");
			m.content = str(p, "mailcontent");
			m.sendTime = System.currentTimeMillis();
			mails.add(m);
			return "success";
		}
		case "getUserList":
			return userList(p);
		case "getUserInfo": {
			JsonObject u = users.get(str(p, "uid"));
			return u == null ? "###EX001 no such user" : userJson(u, "1");
		}
		case "getUserIcon": {
			JsonObject u = users.get(str(p, "uid"));
			if (u == null) {
				return "###EX001 no such user";
			}
			JsonObject r = new JsonObject();
			r.add("user_id", u.get("user_id"));
			if (u.has("user_icon") && !u.get("user_icon").isJsonNull()) {
				r.add("user_icon", u.get("user_icon"));
			}
			return r.toString();
		}
		case "queryPromoteCode": {
			JsonObject r = new JsonObject();
			r.addProperty("promotecode", str(p, "promoteCode"));
			r.addProperty("existPromoteCode", false);
			r.addProperty("valid", false);
			r.addProperty("promotePrice", 0);
			return r.toString();
		}
		case "queryrmbaccount":
			return "####EX000 no account";
		case "withdraw":
			return "##EX000 no account";
		default:
			return "##EX999 unknown type " + type;
		}
	}

	private String createUser(HttpExchange ex, JsonObject in) {
		String name = str(in, "user_userName");
		String pwd = str(in, "user_password");
		if (empty(name) || empty(pwd)) {
			return "{\"msg\":\"0\"}";
		}
		name = name.trim();
		for (JsonObject u : users.values()) {
			if (name.equalsIgnoreCase(str(u, "user_userName"))) {
				return "{\"msg\":\"2\"}";
			}
		}
		String device = str(in, "devicecode");
		JsonObject u = empty(device) ? null : userOfDevice(device);
		if (u != null && !empty(str(u, "user_userName"))) {
			JsonObject r = new JsonObject();
			r.addProperty("msg", "3");
			r.add("user_id", u.get("user_id"));
			r.add("user_userName", u.get("user_userName"));
			return r.toString();
		}
		if (u == null) {
			u = newUser();
			for (Map.Entry<String, JsonElement> e : in.entrySet()) {
				if (!e.getKey().equals("user_id") && !e.getKey().equals("msg")) {
					u.add(e.getKey(), e.getValue());
				}
			}
		}
		u.addProperty("user_userName", name);
		u.addProperty("user_password", pwd);
		if (in.has("user_email")) {
			u.add("user_email", in.get("user_email"));
		}
		setSession(ex, u);
		return userJson(u, "1");
	}

	private String userList(JsonObject p) {
		String type = str(p, "type");
		JsonObject me = users.get(str(p, "uid"));
		if (me == null && !empty(str(p, "mid"))) {
			me = userOfDevice(str(p, "mid"));
		}
		String myId = me == null ? null : str(me, "user_id");
		List<String> found = new ArrayList<String>();
		if ("sameCity".equals(type)) {
			String[] city = { str(p, "province"), str(p, "city"), str(p, "cityCode") };
			if (myId != null) {
				cityOfUser.put(myId, city);
			}
			for (Map.Entry<String, String[]> e : cityOfUser.entrySet()) {
				String[] c = e.getValue();
				boolean same = !empty(city[2]) && !empty(c[2]) ? city[2].equals(c[2])
						: !empty(city[1]) && city[1].equals(c[1]) && String.valueOf(city[0]).equals(String.valueOf(c[0]));
				if (same && !e.getKey().equals(myId)) {
					found.add(e.getKey());
				}
			}
		} else if ("sameBase".equals(type)) {
			Set<String> bases = new HashSet<String>();
			if (!empty(str(p, "baseNames"))) {
				bases.addAll(Arrays.asList(str(p, "baseNames").split("\\|\\|")));
				bases.remove("");
			}
			if (myId != null) {
				basesOfUser.put(myId, bases);
			}
			for (Map.Entry<String, Set<String>> e : basesOfUser.entrySet()) {
				if (!e.getKey().equals(myId) && !Collections.disjoint(bases, e.getValue())) {
					found.add(e.getKey());
				}
			}
		} else {
			return "###EX004 bad type";
		}
		int offset = (int) num(p, "offset", 0);
		int limit = (int) num(p, "limit", 0);
		boolean withIcon = "true".equalsIgnoreCase(str(p, "withUserIcon"));
		JsonArray result = new JsonArray();
		for (int i = offset; i < found.size() && (limit <= 0 || result.size() < limit); i++) {
			JsonObject u = users.get(found.get(i));
			JsonObject r = new JsonObject();
			for (String k : new String[] { "user_id", "user_nickname", "user_sign", "user_sex" }) {
				if (u.has(k)) {
					r.add(k, u.get(k));
				}
			}
			if (withIcon && u.has("user_icon")) {
				r.add("user_icon", u.get("user_icon"));
			}
			String[] c = cityOfUser.get(found.get(i));
			if (c != null) {
				r.addProperty("province", c[0]);
				r.addProperty("city", c[1]);
			}
			result.add(r);
		}
		return result.toString();
	}

	private JsonObject mailJson(Mail m, String otherId) {
		JsonObject r = new JsonObject();
		JsonObject other = users.get(otherId);
		for (String k : new String[] { "user_id", "user_userName", "user_nickname", "user_sex", "user_sign", "user_icon" }) {
			if (other.has(k)) {
				r.add(k, other.get(k));
			}
		}
		r.addProperty("mail_id", m.id);
		r.addProperty("user_id_sender", m.sender);
		r.addProperty("user_id_receiver", m.receiver);
		r.addProperty("mailboxid_sender", 2);
		r.addProperty("mailboxid_receiver", 3);
		r.addProperty("mail_article_id", m.id);
		r.addProperty("mail_send_time", m.sendTime);
		r.addProperty("mail_read_time", m.readTime);
		r.addProperty("article_id", m.id);
		r.addProperty("article_author_user_id", m.sender);
		r.addProperty("article_title", m.title);
		r.addProperty("article_content", m.content);
		r.addProperty("article_createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.sendTime)));
		return r;
	}

	private JsonObject newUser() {
		JsonObject u = new JsonObject();
		String id = String.valueOf(nextUserId++);
		u.addProperty("user_id", id);
		users.put(id, u);
		return u;
	}

	private JsonObject userOfDevice(String mid) {
		for (JsonObject u : users.values()) {
			if (mid.equals(str(u, "devicecode"))) {
				return u;
			}
		}
		return null;
	}

	private String userJson(JsonObject u, String msg) {
		JsonObject r = u.deepCopy();
		r.remove("user_password");
		r.addProperty("msg", msg);
		r.addProperty("servertTime", System.currentTimeMillis());
		return r.toString();
	}

	private void setSession(HttpExchange ex, JsonObject u) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sid = new StringBuilder();
		for (byte x : b) {
			sid.append(String.format("%02x", x));
		}
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
	}

	private JsonObject json(String s) throws Fault {
		try {
			return JsonParser.parseString(s).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fault("not a JSON object: " + s);
		}
	}

	private static String need(Map<String, String> p, String name) throws Fault {
		String v = p.get(name);
		if (v == null) {
			throw new Fault("missing parameter " + name);
		}
		return v;
	}

	/** A member as a string (numbers and booleans as written), null when absent or null. */
	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A numeric member (2, "2" or 2.0), def when absent. */
	private static long num(JsonObject o, String k, long def) {
		String s = str(o, k);
		return empty(s) ? def : new BigDecimal(s.trim()).longValue();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
