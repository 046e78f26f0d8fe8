/*
 * Contract the resource screen uses to fetch the server's resource list, download one resource
 * with progress callbacks, and ask whether downloading is allowed.
 */
package cn.solrerio.powerremember.uis.resources;

import cn.solrerio.powerremember.uis.resources.commondownload.ICommonDownloadListener;

import com.obvinex.permit.entity.NewPrResouceItem;

public interface IProccessor_OnlineImportResource {
	void downResource(final NewPrResouceItem rdou,ICommonDownloadListener listener);

	void getServerResources(IResourceListDownloadCompleteListener listener);

	/**
	 * yes : return true; 要判断分享情况
	 * */
	boolean canDown();
}
