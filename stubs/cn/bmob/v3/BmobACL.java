// Bmob access list (cn.bmob.v3.BmobACL). Replacement (see Bmob): queries only return rows the
// current user may read; a new list grants nothing, a row without one is public.
package cn.bmob.v3;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BmobACL implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean publicRead;
	private boolean publicWrite;
	private final Set<String> readers = new HashSet<String>();
	private final Set<String> writers = new HashSet<String>();

	public void setPublicReadAccess(boolean allowed)
	{
		publicRead = allowed;
	}

	public void setPublicWriteAccess(boolean allowed)
	{
		publicWrite = allowed;
	}

	public void setReadAccess(BmobUser user, boolean allowed)
	{
		set(readers, user, allowed);
	}

	public void setWriteAccess(BmobUser user, boolean allowed)
	{
		set(writers, user, allowed);
	}

	private static void set(Set<String> set, BmobUser user, boolean allowed)
	{
		if (user == null || user.getObjectId() == null)
		{
			throw new IllegalArgumentException("user must be saved first");
		}
		if (allowed)
		{
			set.add(user.getObjectId());
		} else
		{
			set.remove(user.getObjectId());
		}
	}

	boolean canRead(BmobUser user)
	{
		return publicRead || (user != null && readers.contains(user.getObjectId()));
	}
}
