/*
 * Makes SOAP 1.1 calls over HTTP with ksoap2 in .NET encoding style and returns the response body.
 * Parameters become properties of one SoapObject, with null pairs skipped. The session id is kept
 * in the "httpmanager" shared preferences under "sid". It is sent as a cookie on every call except
 * doLogin, createUser, checkUserName and checkClientApk, and is refreshed from the first
 * set-cookie header after doLogin or createUser. Until one of those succeeds, other calls send an
 * empty cookie value.
 */
package com.obvinex.permit.util;

import android.content.Context;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HttpManager
{
	private static final String TAG = "HttpManager";
	/**
	 * Namespace used for every public call; it also prefixes the SOAP action.
	 */
	private String defaultServiceNameSpace = "http://webservice.com";

	/**
	 * 通过http协议访问远程webservice调用
	 * 
	 * @param url
	 *            服务端URL
	 * @param method
	 *            方法
	 * @param params
	 *            参数
	 * @return
	 * @throws Exception
	 */
	public Object callHttpsWebService(String url, String method,
			List<NameValuePair> params) throws Exception
	{
		Debuger.tempLog9("callHttpsWebService--url:" + url);
		Debuger.tempLog9("callHttpsWebService--method:" + method);
		Debuger.tempLog9("callHttpsWebService--params:" + params);

		Object o = callWebService(defaultServiceNameSpace, url, method, params);
		return o;
	}

	/**
	 * 调用webservice
	 * 
	 * @param serviceNameSpace
	 *            服务空间名称
	 * @param url
	 *            服务端URL
	 * @param method
	 *            方法
	 * @param params
	 *            参数
	 * @return
	 * @throws Exception
	 */
	private Object callWebService(String serviceNameSpace, String url,
			String method, List<NameValuePair> params) throws Exception
	{
		Debuger.tempLog10("callWebService:10");
		SoapObject rpc;
		rpc = new SoapObject(serviceNameSpace, method);

		Debuger.tempLog10("callWebService:20,params.size:" + params.size());
		for (int i = 0; i < params.size(); i++)
		{
			NameValuePair pair = params.get(i);

			Debuger.tempLog10(i + ":" + "pair = " + pair);

			// Null entries are skipped, so the sent property count can be smaller than
			// params.size().
			if (pair != null)
			{
				Debuger.tempLog10(i + ":" + "pair.value = " + pair.getValue());
				rpc.addProperty(pair.getName(), pair.getValue());
			}
		}
		Debuger.tempLog10("callWebService:30");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		Debuger.tempLog10("callWebService:40");

		// Selects .NET-style serialization of the envelope.
		envelope.dotNet = true;
		Debuger.tempLog10("callWebService:50");

		envelope.setOutputSoapObject(rpc);

		Debuger.tempLog10("callWebService:60");
		// Connection timeout is 60000 ms, that is 60 seconds.
		HttpTransportSE ht = new HttpTransportSE(url, 60000);

		Debuger.tempLog10("callWebService:70");
		ht.debug = true;

		List<HeaderProperty> hp = new ArrayList<HeaderProperty>();
		Debuger.tempLog10("callWebService:80");
		// These four calls are the ones made before a session exists, so they go out without a
		// cookie.
		if (method != null && !method.equals("doLogin")
				&& !method.equals("createUser")
				&& !method.equals("checkUserName")
				&& !method.equals("checkClientApk"))
		{
			Debuger.tempLog7("httpManager:prepare setCookie");
			hp.add(new HeaderProperty("cookie", getSessionId()));
			Debuger.tempLog10("callWebService:90");
		}
		Debuger.tempLog10("callWebService:100");
		try
		{
			// The SOAP action is the namespace with the method name appended directly; any
			// exception is rethrown to the caller.
			ht.call(serviceNameSpace + method, envelope, hp);
		} catch (Exception e)
		{
			throw e;
		}

		Debuger.tempLog10("callWebService:110");
		if (method.equals("doLogin") || method.equals("createUser"))
		{
			// 获得sessionId等cookie
			List<HeaderProperty> headers = ht.getConnection()
					.getResponseProperties();

			Debuger.tempLog10("callWebService:120,hp.size:" + headers.size());
			for (int i = 0; i < headers.size(); i++)
			{
				Debuger.tempLog10("callWebService:130, i = " + i);
				if (headers.get(i) != null
						&& "set-cookie".equalsIgnoreCase(headers.get(i).getKey()))
				{
					String session = headers.get(i).getValue();
					// Keeps only the name=value part, for example "SID=abc; Path=/" becomes
					// "SID=abc".
					int end = session.indexOf(";");
					if (end >= 0)
					{
						session = session.substring(0, end);
					}
					saveSessionId(session);

					// Only the first set-cookie header is stored.
					break;
				}
			}
		}

		Debuger.tempLog10("callWebService:140");
		Object object = null;
		// Returns the first response body element, not the whole envelope.
		object = envelope.getResponse();

		Debuger.tempLog10("callWebService:150");
		return object;
	}

	private String getSessionId()
	{
		return App
				.getApp()
				.getSharedPreferences("httpmanager", Context.MODE_PRIVATE)
				.getString("sid", "");
	}

	private void saveSessionId(String sessionId)
	{
		App.getApp()
				.getSharedPreferences("httpmanager", Context.MODE_PRIVATE)
				.edit().putString("sid", sessionId).commit();
	}

}
