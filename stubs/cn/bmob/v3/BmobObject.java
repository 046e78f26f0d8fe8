// Bmob row (cn.bmob.v3.BmobObject). Replacement (real work, storage described in Bmob): save
// writes the object as a file of its table; a new object gets its objectId and createdAt
// ("yyyy-MM-dd HH:mm:ss").
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.SaveListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class BmobObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final AtomicLong lastSeq = new AtomicLong();

	private String objectId;
	private String createdAt;
	private String updatedAt;
	private BmobACL ACL;
	/** Creation order, breaking ties of createdAt when sorting. */
	long seq;

	public String getObjectId()
	{
		return objectId;
	}

	public void setACL(BmobACL acl)
	{
		this.ACL = acl;
	}

	BmobACL getACL()
	{
		return ACL;
	}

	String getTableName()
	{
		return getClass().getSimpleName();
	}

	public void save(Context context, final SaveListener listener)
	{
		try
		{
			// The row is written on the calling thread before the callback is posted, unlike Bmob,
			// which saves over the network in the background.
			write(context);
			Bmob.onMain(() -> listener.onSuccess());
		} catch (final Exception e)
		{
			Bmob.onMain(() -> listener.onFailure(9015, e.toString()));
		}
	}

	void write(Context context) throws IOException
	{
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (objectId == null)
		{
			objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
			createdAt = now;
			seq = lastSeq.updateAndGet(p -> Math.max(p + 1, System.currentTimeMillis() * 1000));
		}
		updatedAt = now;
		File dir = new File(Bmob.getLocalDir(context), "tables/" + getTableName());
		dir.mkdirs();
		File tmp = new File(dir, objectId + ".tmp");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp)))
		{
			out.writeObject(this);
		}
		if (!tmp.renameTo(new File(dir, objectId + ".obj")))
		{
			throw new IOException("cannot write " + objectId);
		}
	}

	void copyIdFrom(BmobObject o)
	{
		objectId = o.objectId;
		createdAt = o.createdAt;
		updatedAt = o.updatedAt;
		seq = o.seq;
	}

	/** All rows of a table (in no particular order). */
	static List<BmobObject> readTable(Context context, String table) throws IOException
	{
		List<BmobObject> r = new ArrayList<BmobObject>();
		File[] files = new File(Bmob.getLocalDir(context), "tables/" + table).listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				if (f.getName().endsWith(".obj"))
				{
					r.add(read(f));
				}
			}
		}
		return r;
	}

	static BmobObject read(File f) throws IOException
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				try
				{
					return Class.forName(desc.getName(), false, BmobObject.class.getClassLoader());
				} catch (ClassNotFoundException e)
				{
					return super.resolveClass(desc);
				}
			}
		})
		{
			return (BmobObject) in.readObject();
		} catch (ClassNotFoundException e)
		{
			throw new IOException(e);
		}
	}
}
