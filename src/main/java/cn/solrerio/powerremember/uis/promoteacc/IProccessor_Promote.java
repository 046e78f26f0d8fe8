/*
 * Actions the promotion account screen asks of its processor: query the balance, withdraw, or
 * query once.
 */
package cn.solrerio.powerremember.uis.promoteacc;

public interface IProccessor_Promote {
	public void queryAcc();
	
	public void withdAcc(int ac);

	void autoQueryIfNeed();
}
