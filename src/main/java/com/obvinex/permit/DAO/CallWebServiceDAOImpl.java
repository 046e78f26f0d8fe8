/*
 * Turns each DAO call into one call of the web service through HttpManager, at the address
 * Actions.getWSServer gives. Every method packs its arguments as name/value string pairs, with
 * objects as Gson JSON, and hands them to the shared call helper. The answer's text is returned as
 * it is, or parsed back with Gson into a UserInfo or a typed list. Exceptions from the transport
 * or from parsing reach the caller unchanged. One instance is shared through getInstance.
 */
package com.obvinex.permit.DAO;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.ActivateInfo;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.ResourceDataOfUser;
import com.obvinex.permit.entity.ResourceRequest;
import com.obvinex.permit.entity.UserClientEvent;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.entity.VersionInfo;
import com.obvinex.permit.entity.VersionTooLowException;
import com.obvinex.permit.util.HttpManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Calls the web service (at Actions.getWSServer()) through HttpManager: one SOAP method per DAO
 * method, every parameter a string, objects as their Gson JSON. The answer is a string; where the
 * DAO method returns objects, that string is their JSON.
 */
public class CallWebServiceDAOImpl implements CallWebServiceDAO {

	/**
	 * The single shared instance, made on the first getInstance call.
	 */
	private static CallWebServiceDAOImpl instance;

	/**
	 * One Gson is reused for every request and answer of this instance.
	 */
	private Gson gson = new Gson();

	private CallWebServiceDAOImpl() {
	}

	public static CallWebServiceDAOImpl getInstance() {
		if (instance == null) {
			instance = new CallWebServiceDAOImpl();
		}
		return instance;
	}

	/**
	 * Calls method with the given name/value pairs and returns the answer's text (null when the
	 * answer is empty).
	 */
	private String call(String method, String... nameValues) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Pairs are read two at a time, so a trailing name without a value is dropped:
		// ("a","1","b") sends only a=1.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
		}
		// A new HttpManager is made for each call, and the server address is looked up again on
		// every call.
		Object result = new HttpManager().callHttpsWebService(Actions.getWSServer(), method, params);
		// Any non-null answer object is turned into its toString text.
		return result == null ? null : result.toString();
	}

	private UserInfo toUserInfo(String json) throws JsonSyntaxException {
		// Gson gives null for a null or empty answer, so the login methods can return null;
		// malformed text throws JsonSyntaxException.
		return gson.fromJson(json, UserInfo.class);
	}

	@Override
	public String updateDeviceCode(int type, String userId, String deviceCode) throws IOException, XmlPullParserException, Exception {
		// Integer arguments travel as decimal text, so type 3 is sent as "3".
		return call("updateDeviceCode", "type", "" + type, "userId", userId, "deviceCode", deviceCode);
	}

	@Override
	public String updateUserInfo(UserInfo userInfo) throws IOException, XmlPullParserException, Exception {
		return call("updateUserInfo", "userInfoData", gson.toJson(userInfo));
	}

	@Override
	public String updateUserIcon(UserInfo userInfo) throws Exception {
		return call("updateUserIcon", "userInfoData", gson.toJson(userInfo));
	}

	@Override
	public UserInfo doLoginByDeviceCode(String deviceCode) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception {
		return toUserInfo(call("doLoginByDeviceCode", "deviceCode", deviceCode));
	}

	/**
	 * The new user is bound to this machine (Actions.DEVICE_CODE) unless it names a device itself.
	 */
	@Override
	public UserInfo createUser(UserInfo user) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception {
		// The caller's own object is changed, so after the call it holds Actions.DEVICE_CODE. When
		// DEVICE_CODE is itself null, the field stays null.
		if (user.getDevicecode() == null) {
			user.setDevicecode(Actions.DEVICE_CODE);
		}
		return toUserInfo(call("createUser", "userInfoData", gson.toJson(user)));
	}

	@Override
	public UserInfo doLogin(int type, String userName, String password) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception {
		return toUserInfo(call("doLogin", "type", "" + type, "userName", userName, "password", password));
	}

	@Override
	public UserInfo doLogin(String userName, String password) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception {
		// Calls the same service method as the three-argument login but sends no type pair.
		return toUserInfo(call("doLogin", "userName", userName, "password", password));
	}

	@Override
	public String updateUserInfoScore(String userId, int score) throws IOException, XmlPullParserException, Exception {
		return call("updateUserInfoScore", "userId", userId, "score", "" + score);
	}

	@Override
	public String bundleUserOpenid(String userId, int type, String openid) throws IOException, XmlPullParserException, Exception {
		return call("bundleUserOpenid", "userId", userId, "type", "" + type, "openid", openid);
	}

	@Override
	public String uploadActivate(String userId, int type, String activateCode, int activateTime, List<String> data) throws Exception {
		// The data list goes as one JSON array string, such as ["a","b"].
		return call("uploadActivate", "userId", userId, "type", "" + type, "activateCode", activateCode,
				"activateTime", "" + activateTime, "data", gson.toJson(data));
	}

	@Override
	public String activateFunction(ActivateInfo activateInfo) throws IOException, XmlPullParserException, Exception {
		return call("activateFunction", "activateInfoData", gson.toJson(activateInfo));
	}

	@Override
	public List<ActivateInfo> queryActivateInfo(String userId, int type, int page, String userName) throws IOException, XmlPullParserException, JsonSyntaxException, ClassNotFoundException, Exception {
		String result = call("queryActivateInfo", "userId", userId, "type", "" + type, "page", "" + page, "userName", userName);
		// The anonymous TypeToken subclass keeps the element type, so Gson builds ActivateInfo
		// objects rather than maps. A null answer yields null, not an empty list.
		return gson.fromJson(result, new TypeToken<List<ActivateInfo>>() {
		}.getType());
	}

	@Override
	public List<ResourceDataOfUser> queryServerResourceByClassStr(ResourceRequest resourceRequest) throws IOException, XmlPullParserException, VersionTooLowException, Exception {
		// The service method and parameter names are sent exactly as written here; they differ
		// from this DAO method's name.
		String result = call("queryResourceByClassStr", "resouceRequestData", gson.toJson(resourceRequest));
		return gson.fromJson(result, new TypeToken<List<ResourceDataOfUser>>() {
		}.getType());
	}

	@Override
	public String checkVersion(VersionInfo versionInfo) throws IOException, XmlPullParserException, Exception {
		// The version answer is returned as unparsed text.
		return call("checkVersion", "versionInfoData", gson.toJson(versionInfo));
	}

	@Override
	public String clientRequest(ClientRequest c) throws Exception {
		return call("clientRequest", "clientRequestData", gson.toJson(c));
	}

	@Override
	public String uploadUserClientEvent(UserClientEvent userClientEvent) throws IOException, XmlPullParserException, Exception {
		return call("uploadUserClientEvent", "userClientEventData", gson.toJson(userClientEvent));
	}

}
