/*
 * Callback pair for an asynchronous resource-list request: one delivers the parsed items, the
 * other the failure.
 */
package cn.solrerio.powerremember.uis.resources;

import com.obvinex.permit.entity.NewPrResouceItem;

import java.util.List;

public interface IResourceListDownloadCompleteListener {
	void onResourceListDownloaded(List<NewPrResouceItem> result);

	void onResourceListDownloadException(Exception e);
}
