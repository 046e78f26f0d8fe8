// Bmob file upload callback (replacement, see cn.bmob.v3.datatype.BmobFile); called on the main
// thread.
package cn.bmob.v3.listener;

public abstract class UploadFileListener
{
	public abstract void onSuccess();

	public void onProgress(Integer value)
	{
	}

	public abstract void onFailure(int code, String msg);
}
