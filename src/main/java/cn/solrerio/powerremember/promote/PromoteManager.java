/*
 * Looks up a promote code on the server on a fresh thread for each query and reports the outcome
 * through one listener call. A null reply, a reply starting with "##" or any exception becomes
 * onQeuryResultFail. Any other reply is parsed as JSON into PromoteCodeInfo and passed to
 * onQeuryResultSuccess.
 */
package cn.solrerio.powerremember.promote;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.PromoteCodeInfo;

import java.util.HashMap;

public class PromoteManager implements IPromoteManager {

	private static IPromoteManager instance;

	public static IPromoteManager getInstance() {
		if (instance == null) {
			instance = new PromoteManager();
		}
		return instance;
	}

	private PromoteManager() {
		init();
	}

	private void init() {

	}

	/**
	 * Returns at once; the query and all listener callbacks run on the new worker thread, not on
	 * the caller's thread.
	 */
	public void queryPromoteCodeInfo2Buy(final String promoteCode, final IPromoteCodeQueryListener listener) {
		(new Thread(new Runnable() {

			@Override
			public void run() {
				doQueryPromoteCodeInfo(promoteCode, listener);
			}
		})).start();
	}

	private void doQueryPromoteCodeInfo(final String promoteCode, IPromoteCodeQueryListener listener) {
		try {
			String back = doQueryPomoteCode(promoteCode);
			Debuger.tempLog9("back Of QueryPromoteCode :" + back);
			if (back == null) {
				if (listener != null) {
					listener.onQeuryResultFail(promoteCode, "serverResult isNull");
				}
			} else {
				if (back.startsWith("##")) {
					if (listener != null) {
						listener.onQeuryResultFail(promoteCode, "Fail#:" + back);
					}
				} else {
					// With a null listener the reply is not even parsed.
					if (listener != null) {
						// do parse
						Gson gson = new Gson();
						PromoteCodeInfo result = gson.fromJson(back, new TypeToken<PromoteCodeInfo>() {
						}.getType());
						listener.onQeuryResultSuccess(promoteCode, result);
					}
				}
			}

		} catch (Exception e) {
			// Network and JSON parse errors both end here. So does an exception thrown from the
			// listener's success callback, which then triggers a fail call for the same code.
			Debuger.tempLog9("Exception12:" + e.getMessage());
			if (listener != null) {
				listener.onQeuryResultFail(promoteCode, "Exception12:" + e.getMessage());
			}
		}
	}

	/**
	 * Blocking call that sends the code together with productId 1 and returns the server's raw
	 * string, passing any exception up to doQueryPromoteCodeInfo.
	 */
	private String doQueryPomoteCode(String promoteCode) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("promoteCode", promoteCode);
		map.put("productId", 1);
		Debuger.tempLog9("--doFetchMailList:" + map.toString());
		ClientRequest request = new ClientRequest("queryPromoteCode", map);

		Debuger.tempLog9("--doQueryPomoteCode:" + request);

		String result = CallWebServiceDAOImpl.getInstance().clientRequest(request);

		Debuger.tempLog9("--doFetchMailList result:" + result);

		return result;

	}

}
