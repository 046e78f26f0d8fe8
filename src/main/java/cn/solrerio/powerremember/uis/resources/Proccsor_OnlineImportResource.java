/*
 * Implements resource listing and downloading for the resource screen. getServerResources sends a
 * "queryPrShare" request with an empty parameter map to the common static server. Its async
 * callback parses the reply in two stages: first a ServerResponse whose state must be 1, then that
 * response's successJson as a list of NewPrResouceItem. downResource hands the item's URL, local
 * file and size to a CommonDownloadTask. canDown allows downloading when the star function is
 * usable or the user has shared.
 */
package cn.solrerio.powerremember.uis.resources;

import cn.solrerio.powerremember.share.ShareLocalDataManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.resources.commondownload.CommonDownloadTask;
import cn.solrerio.powerremember.uis.resources.commondownload.ICommonDownloadListener;
import cn.elvonex.common.interact.clientRequest.ClientRequest;
import cn.elvonex.common.interact.serverResponse.ServerResponse;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prNetService.UDServerCommonService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.entity.NewPrResouceItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Proccsor_OnlineImportResource implements
		IProccessor_OnlineImportResource {

	@Override
	public void downResource(final NewPrResouceItem rdou,
			ICommonDownloadListener listener) {
		String url = rdou.getDownUrl();
		logi("downUrl=" + url);
		// Returns before any callback when the item has no local path inside the resource
		// directory, so the listener hears nothing in that case.
		if (ResourceLocalRelation.getLocalFile(rdou) == null) {
			return;
		}
		CommonDownloadTask task = new CommonDownloadTask(url,
				ResourceLocalRelation.getLocalFile(rdou), rdou.getFileSize(),
				listener);
		task.execute();

	}

	private void logi(String msg) {
	}

	@Override
	public void getServerResources(
			final IResourceListDownloadCompleteListener listener) {
		String url = UDServerCommonService.getCommonStaticServerUrl();
		Map<String, Object> map = new HashMap<String, Object>();

		ClientRequest request = new ClientRequest("queryPrShare",
				null, map);

		ACallBackListener<String> callBack = new ACallBackListener<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {

				if (t == null) {
					if (listener != null) {
						listener.onResourceListDownloadException(new Exception(
								"nullResponse"));
					}
				}

				// Stage one: any state other than 1 reports the server's msg as the exception
				// text, and a parse error reports "JsonErr1".
				Gson gson = new Gson();
				String successJson = null;
				try {
					ServerResponse sr = gson.fromJson(t, ServerResponse.class);
					if (sr == null) {
						if (listener != null) {
							listener.onResourceListDownloadException(new Exception(
									"serverResponseCastNull"));
						}
						return;
					} else {
						if (sr.getState() == 1) {
							successJson = sr.getSuccessJson();
						} else {
							if (listener != null) {
								listener.onResourceListDownloadException(new Exception(
										sr.getMsg()));
							}
							return;
						}
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onResourceListDownloadException(new Exception(
								"JsonErr1"));
					}
				}

				// Stage two parses only when successJson was set; a failure while parsing the list
				// reports "JsonErr2".
				try {
					if (successJson != null) {
						loge("successJson:" + successJson);
						List<NewPrResouceItem> result = gson
								.fromJson(
										successJson,
										new TypeToken<List<NewPrResouceItem>>() {
										}.getType());

						for (NewPrResouceItem sb : result) {
							loge("sent:" + sb.allToString());
						}
						if (listener != null) {
							listener.onResourceListDownloaded(result);
						}
					} else {
						if (listener != null) {
							listener.onResourceListDownloadException(new Exception(
									"successJsonNull"));
						}
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onResourceListDownloadException(new Exception(
								"JsonErr2"));
					}
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				// Transport failures are reported with the library's message string.
				if (listener != null) {
					listener.onResourceListDownloadException(new Exception(
							strMsg));

				}
			}
		};

		UDServerCommonService.asyncSendRequest(callBack, request, url);

	}

	protected void loge(String msg) {
	}

	/**
	 * True when either the star-function check or the local share flag passes.
	 */
	@Override
	public boolean canDown() {
		return FunctionsManager.getInstance().canUserStarFunction()
				.isCanUseStar()
				|| ShareLocalDataManager.getInstance().isShared();
	}

}
