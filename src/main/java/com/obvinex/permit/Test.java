/*
 * Sends a signed query for user resources to the web service and prints the reply. main runs test
 * once and prints the raw response; test turns an empty ResourceRequest into JSON, signs that text
 * with an RSA key, posts both as form fields, then parses the reply as a list of
 * ResourceDataOfUser.
 */
package com.obvinex.permit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.ResourceDataOfUser;
import com.obvinex.permit.entity.ResourceRequest;
import com.obvinex.permit.util.HttpManager;
import com.obvinex.permit.util.RSASignature;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Test {
	public static void main(String[] args) throws Exception {
		Test ww = new Test();
		String tt = ww.test();
		System.out.println(tt);
	}

	public String test() throws Exception {
		String result = null;
		Gson gson = new Gson();
		ResourceRequest resourceRequest = new ResourceRequest();
		if (null == resourceRequest) {
			return result;
		}
		String resourceRequestData = gson.toJson(resourceRequest);
		// sign signature
		String sign = RSASignature.sign(resourceRequestData, Actions.getrsa());
		HttpManager httpManager = new HttpManager();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("resouceRequestData", resourceRequestData));
		result = httpManager.callHttpsWebService(Actions.getWSServer() + "queryResourceByClassStr", "updateDeviceCode", params).toString();
		// gson based json to list object
		List<ResourceDataOfUser> ls = gson.fromJson(result, new TypeToken<List<ResourceDataOfUser>>() {
		}.getType());
		System.out.println("result:" + ls);
		return result;
	}
}
