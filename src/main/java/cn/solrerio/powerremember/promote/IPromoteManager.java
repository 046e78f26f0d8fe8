/*
 * Starts a promote code lookup whose result is reported to a listener.
 */
package cn.solrerio.powerremember.promote;

public interface IPromoteManager {

	void queryPromoteCodeInfo2Buy(final String promoteCode, final IPromoteCodeQueryListener listener);

}
