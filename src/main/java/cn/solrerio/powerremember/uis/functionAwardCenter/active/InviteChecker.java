/*
 * Looks up a promote code on the server and reports the outcome to a Handler as one of four
 * message codes. An empty code goes straight to MSG_CODEISNULL with no request. Any other code is
 * sent asynchronously as a queryPromoteCode ClientRequest carrying the code, a fixed productId of
 * 1, and the stored user and machine ids. A reply starting with "##" becomes MSG_SERVEREX with the
 * raw text. Other replies are parsed by Gson into PromoteCodeInfo for MSG_SUCCESS, and local
 * exceptions become MSG_LOCALEX with a message string.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter.active;

import android.os.Handler;
import android.os.Message;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.clientRequst.ClientRequester;
import cn.solrerio.powerremember.clientRequst.IClientRequestListener;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.PromoteCodeInfo;

import java.net.ConnectException;
import java.util.HashMap;

public class InviteChecker {
	public static final int MSG_CODEISNULL = 1;
	public static final int MSG_SERVEREX = 2;
	public static final int MSG_LOCALEX = 3;
	public static final int MSG_SUCCESS = 4;
	
	protected void checkCode(String code, final Handler handler) {
		// With a null handler nothing is checked or sent.
		if (handler!=null) {
			if (StrTool.isEmpty(code)) {
				Message msg = handler.obtainMessage(MSG_CODEISNULL);
				handler.sendMessage(msg);
			}else {
				HashMap<String, Object> map = getMap(code);
				String requestName = "queryPromoteCode";
				ClientRequest request = new ClientRequest(requestName, map);
				ClientRequester clientRequester = new ClientRequester();
				clientRequester.asyncDoRequest(request, new IClientRequestListener() {
					
					@Override
					public void onRequsetResult(String str) {
						log("onRequsetResult str:" + str);
						if (str.startsWith("##")) {
							Message msg = handler.obtainMessage(MSG_SERVEREX);
							msg.obj = "serverEX:" + str;
							handler.sendMessage(msg);
						}else {
							Gson gson = new Gson();
							PromoteCodeInfo pci = gson.fromJson(str, new TypeToken<PromoteCodeInfo>() {
							}.getType());
							// The parsed object goes out as msg.obj even when Gson yields null, so
							// the receiver has to check it, as ActiveProccessor_Point does.
							Message msg = handler.obtainMessage(MSG_SUCCESS);
							msg.obj = pci;
							handler.sendMessage(msg);
						}
					}
					
					@Override
					public void onLocalException(Exception excepion) {
						log("local excption: " + excepion);
						Message msg = handler.obtainMessage(MSG_LOCALEX);
						// A ConnectException's text is replaced by the R.string.querycode_refused
						// message. Other exceptions keep their own getMessage; if that is null,
						// the text becomes "localEx:null".
						msg.obj = "localEx:" + (excepion instanceof ConnectException ? new Exception(App.getApp().getString(R.string.querycode_refused)):excepion).getMessage();
						handler.sendMessage(msg);
					}
				});
			}
		}
		
	}
	
	private HashMap<String, Object> getMap(String code) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("promoteCode", code);
		result.put("productId", 1);
		String uid = LocalDataFetcher.getInstance().getUserId();
		// A user id shorter than 3 characters after trimming is sent as an empty string.
		if (uid==null||uid.trim().length()<3) {
			uid="";
		}
		String mid = LocalDataFetcher.getInstance().getMachineId();
		// The machine id is sent as an empty string if it is shorter than 3 characters after
		// trimming or contains nine zeros in a row.
		if (mid ==null||mid.trim().length()<3||mid.trim().contains("000000000")) {
			mid = "";
		}
		result.put("uid", uid);
		result.put("mid", mid);
		
		
		
		return result;
	}
	
	protected void log(String string) {
	}
}
