/*
 * An android.os.Handler subclass that adds and overrides no members.
 */
package cn.solrerio.powerremember.share;

import android.os.Handler;

public class ShareManager_NOuse extends Handler{
	
}
