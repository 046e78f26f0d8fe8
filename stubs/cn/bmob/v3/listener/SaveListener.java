// Bmob save/login callback (replacement, see cn.bmob.v3.Bmob); called on the main thread.
package cn.bmob.v3.listener;

public abstract class SaveListener
{
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
