// db4o object container (com.db4o.EmbeddedObjectContainer). Replacement (real work, file format
// and behaviour described in Db4oEmbedded): the open store of one file.
package com.db4o;

import com.db4o.query.Predicate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EmbeddedObjectContainer
{
	private final File file;
	private final List<Object> roots = new ArrayList<Object>();
	private List<Object> extent;
	private boolean dirty;
	private boolean closed;

	EmbeddedObjectContainer(String path)
	{
		file = new File(path);
		if (file.length() > 0)
		{
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file))))
			{
				if (!Db4oEmbedded.MAGIC.equals(in.readUTF()) || in.readInt() != Db4oEmbedded.VERSION)
				{
					throw new IOException("not a store of this format: " + file);
				}
				Db4oEmbedded.Reader r = new Db4oEmbedded.Reader(in);
				for (int n = in.readInt(); n > 0; n--)
				{
					roots.add(r.read());
				}
			} catch (Exception e)
			{
				// A file this reader cannot use ends here in a plain RuntimeException, whereas
				// db4o reports such files with its own exception types from com.db4o.ext.
				throw new RuntimeException("cannot open " + file + ": " + e, e);
			}
		}
	}

	/**
	 * Storing an object that is already held only marks the store dirty. Commit then rewrites the
	 * whole graph that can be reached from the roots. db4o, by contrast, updates an already stored
	 * object only to its configured update depth.
	 */
	public synchronized void store(Object obj)
	{
		check();
		for (Object o : roots)
		{
			if (o == obj)
			{
				dirty = true;
				extent = null;
				return;
			}
		}
		roots.add(obj);
		dirty = true;
		extent = null;
	}

	/**
	 * Objects of the template's class (or a subclass) whose fields equal every field the template
	 * sets (fields left null, 0 or false are ignored; object fields are compared the same way,
	 * collections must hold a match of each template element). A null template gives all objects,
	 * a Class all objects of that class.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> ObjectSet<T> queryByExample(Object template)
	{
		Result<T> r = new Result<T>();
		for (Object o : extent())
		{
			if (template == null || (template instanceof Class ? ((Class<?>) template).isInstance(o)
					: template.getClass().isInstance(o) && matches(template, o, new IdentityHashMap<Object, Object>())))
			{
				r.add((T) o);
			}
		}
		return r;
	}

	/** The objects of the type the predicate's match method takes, for which it answers true. */
	@SuppressWarnings("unchecked")
	public synchronized <T> ObjectSet<T> query(Predicate<T> predicate)
	{
		Class<?> type = Object.class;
		for (Method m : predicate.getClass().getDeclaredMethods())
		{
			if (m.getName().equals("match") && m.getParameterTypes().length == 1 && !m.isBridge())
			{
				type = m.getParameterTypes()[0];
			}
		}
		Result<T> r = new Result<T>();
		for (Object o : extent())
		{
			if (type.isInstance(o) && predicate.match((T) o))
			{
				r.add((T) o);
			}
		}
		return r;
	}

	public synchronized void commit()
	{
		check();
		if (!dirty)
		{
			return;
		}
		File tmp = new File(file.getPath() + ".tmp");
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp))))
		{
			out.writeUTF(Db4oEmbedded.MAGIC);
			out.writeInt(Db4oEmbedded.VERSION);
			out.writeInt(roots.size());
			Db4oEmbedded.Writer w = new Db4oEmbedded.Writer(out);
			for (Object o : roots)
			{
				w.write(o);
			}
		} catch (Exception e)
		{
			tmp.delete();
			throw new RuntimeException("cannot write " + file + ": " + e, e);
		}
		if (!tmp.renameTo(file))
		{
			file.delete();
			tmp.renameTo(file);
		}
		dirty = false;
	}

	public synchronized boolean close()
	{
		if (closed)
		{
			return false;
		}
		commit();
		closed = true;
		return true;
	}

	/**
	 * Use after close throws IllegalStateException here, whereas db4o throws
	 * com.db4o.ext.DatabaseClosedException.
	 */
	private void check()
	{
		if (closed)
		{
			throw new IllegalStateException("database closed: " + file);
		}
	}

	/** Every plain object reachable from the stored ones, in writing order. */
	private List<Object> extent()
	{
		check();
		if (extent == null)
		{
			Db4oEmbedded.Writer w = new Db4oEmbedded.Writer(new DataOutputStream(new OutputStream()
			{
				@Override
				public void write(int b)
				{
				}

				@Override
				public void write(byte[] b, int off, int len)
				{
				}
			}));
			try
			{
				for (Object o : roots)
				{
					w.write(o);
				}
			} catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			extent = w.objects;
		}
		return extent;
	}

	private static boolean matches(Object t, Object o, IdentityHashMap<Object, Object> seen)
	{
		// seen holds the template objects on the current path, so a cyclic template ends
		if (seen.put(t, t) != null)
		{
			return true;
		}
		try
		{
			for (Field f : Db4oEmbedded.fields(t.getClass()))
			{
				Object tv = f.get(t);
				if (tv == null || tv.equals(Boolean.FALSE) || tv.equals('\0')
						|| (tv instanceof Number && ((Number) tv).doubleValue() == 0))
				{
					continue;
				}
				Object ov = f.get(o);
				if (!matchesValue(tv, ov, seen))
				{
					return false;
				}
			}
			return true;
		} catch (IllegalAccessException e)
		{
			return false;
		} finally
		{
			seen.remove(t);
		}
	}

	private static boolean matchesValue(Object tv, Object ov, IdentityHashMap<Object, Object> seen)
	{
		if (ov == null)
		{
			return false;
		}
		if (tv instanceof String || tv instanceof Enum || Db4oEmbedded.isSimple(tv.getClass()) || tv instanceof Map
				|| tv.getClass().isArray())
		{
			return tv.equals(ov) || (tv.getClass().isArray() && java.util.Arrays.deepEquals(new Object[] { tv },
					new Object[] { ov }));
		}
		if (tv instanceof Collection)
		{
			if (!(ov instanceof Collection))
			{
				return false;
			}
			outer: for (Object te : (Collection<?>) tv)
			{
				for (Object oe : (Collection<?>) ov)
				{
					if (te == null ? oe == null : oe != null && (te.equals(oe) || matchesValue(te, oe, seen)))
					{
						continue outer;
					}
				}
				return false;
			}
			return true;
		}
		return tv.getClass().isInstance(ov) && matches(tv, ov, seen);
	}

	static class Result<T> extends ArrayList<T> implements ObjectSet<T>
	{
	}
}
