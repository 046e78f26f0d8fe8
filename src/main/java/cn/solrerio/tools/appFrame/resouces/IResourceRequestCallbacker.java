/*
 * Callbacks a resource uses to tell registered requesters it is loading or finished.
 */
package cn.solrerio.tools.appFrame.resouces;

public interface IResourceRequestCallbacker {
	abstract void notifyResourceLoadedComplete(
			boolean isLoadedAndCache_OR_LoadedButError, AbstractAccessAbleResource r);

	abstract void notifyResourceLoading(AbstractAccessAbleResource r);
}
