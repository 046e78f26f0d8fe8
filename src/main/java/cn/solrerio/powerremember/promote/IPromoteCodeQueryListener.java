/*
 * Callback for a promote code query: success carries the parsed info, failure a message.
 */
package cn.solrerio.powerremember.promote;

import com.obvinex.permit.entity.PromoteCodeInfo;

public interface IPromoteCodeQueryListener {
	void onQeuryResultSuccess(String queryPromoteCode, PromoteCodeInfo promoteCodeInfo);

	void onQeuryResultFail(String queryPromoteCode, String failinfo);
}
