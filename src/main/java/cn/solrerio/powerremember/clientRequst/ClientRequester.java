/*
 * Sends a ClientRequest through the web-service DAO, either blocking via doRequst or on a new
 * thread that reports the answer or exception to an optional listener.
 */
package cn.solrerio.powerremember.clientRequst;

import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.entity.ClientRequest;

public class ClientRequester {
	public void asyncDoRequest(
			final ClientRequest clientRequest,
			final IClientRequestListener listener) {

		// Callbacks run on this new thread, not the caller's; a null listener drops the outcome.
		new Thread(new Runnable() {

			public void run() {
				try {
					String answer = doRequst(clientRequest);
					if (listener != null) {
						listener.onRequsetResult(answer);
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onLocalException(e);
					}
				}

			}
		}).start();

	}

	public String doRequst(ClientRequest clientRequest) throws Exception {
		return CallWebServiceDAOImpl.getInstance().clientRequest(clientRequest);
	}

}
