/*
 * Contract for reading, checking and saving the persisted v state value.
 */
package cn.elvonex.prUserSystem;

public interface IVStateService
{
	public int getVState();
	public boolean isInV();
	public void saveVState(int vState);
}
