// db4o embedded database (com.db4o.Db4oEmbedded). Replacement (real work): a small file-backed
// object store. openFile(config, path) reads the whole file into memory (a missing or empty file is
// an empty store); EmbeddedObjectContainer.store adds objects, commit and close write the file
// back; queryByExample and query(Predicate) search every object reachable from the stored ones
// (as db4o does, an object stored inside another one is found too).
//
// FILE FORMAT (version 1). Written with java.io.DataOutputStream (big-endian; "UTF" = writeUTF):
//   UTF "db4o-stub", int 1 (format version), int n, then n values: the stored (root) objects.
//   A value is a tag byte and its data:
//     0  null
//     1  reference to an object written before in this file: int index. Every value of tag
//        5, 6, 7, 8 gets the next index (0, 1, 2, ...) when it starts, before its content, so
//        shared and cyclic references keep their identity.
//     2  String: int byte length, the UTF-8 bytes
//     3  Boolean/Byte/Short/Integer/Long/Float/Double/Character/java.util.Date/BigInteger/
//        BigDecimal: UTF class name, UTF value text (toString; a Date as its milliseconds)
//     4  enum constant: UTF class name, UTF constant name
//     5  array: UTF array class name (Class.getName, e.g. "[I"), int length, the elements
//     6  java.util.Collection: UTF class name, int size, the elements
//     7  java.util.Map: UTF class name, int size, then key, value, key, value ...
//     8  other object: UTF class name, int field count, then per field: UTF name, value. The fields
//        are the non-static, non-transient fields of the class and its superclasses (primitive
//        values as tag 3). Reading creates the object with its no-argument constructor (of any
//        visibility; without one, with no constructor run), then sets the fields found; a collection or map with no such constructor
//        comes back as ArrayList/LinkedHashSet/HashMap.
// Such a file is made by storing objects through this API (openFile, store, close), e.g. from a
// small Java program or test on the app's class path.
package com.db4o;

import com.db4o.config.EmbeddedConfiguration;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Db4oEmbedded
{
	static final String MAGIC = "db4o-stub";
	static final int VERSION = 1;

	public static EmbeddedConfiguration newConfiguration()
	{
		// The configuration made here carries no settings, and openFile never reads its config
		// argument, unlike db4o, which applies settings such as activation depth when it opens the
		// file.
		return new EmbeddedConfiguration()
		{
		};
	}

	public static EmbeddedObjectContainer openFile(EmbeddedConfiguration config, String databaseFileName)
	{
		return new EmbeddedObjectContainer(databaseFileName);
	}

	// ---- writing

	/** Writes values in the format above; objects lists every tag 8 object in writing order. */
	static class Writer
	{
		final DataOutputStream out;
		final IdentityHashMap<Object, Integer> refs = new IdentityHashMap<Object, Integer>();
		final List<Object> objects = new ArrayList<Object>();

		Writer(DataOutputStream out)
		{
			this.out = out;
		}

		void write(Object v) throws IOException, IllegalAccessException
		{
			if (v == null)
			{
				out.writeByte(0);
				return;
			}
			Integer ref = refs.get(v);
			if (ref != null)
			{
				out.writeByte(1);
				out.writeInt(ref);
				return;
			}
			Class<?> c = v.getClass();
			if (v instanceof String)
			{
				byte[] b = ((String) v).getBytes("UTF-8");
				out.writeByte(2);
				out.writeInt(b.length);
				out.write(b);
			} else if (isSimple(c))
			{
				out.writeByte(3);
				out.writeUTF(c.getName());
				out.writeUTF(v instanceof Date ? String.valueOf(((Date) v).getTime()) : v.toString());
			} else if (v instanceof Enum)
			{
				out.writeByte(4);
				out.writeUTF(((Enum<?>) v).getDeclaringClass().getName());
				out.writeUTF(((Enum<?>) v).name());
			} else
			{
				refs.put(v, refs.size());
				if (c.isArray())
				{
					int n = Array.getLength(v);
					out.writeByte(5);
					out.writeUTF(c.getName());
					out.writeInt(n);
					for (int i = 0; i < n; i++)
					{
						write(Array.get(v, i));
					}
				} else if (v instanceof Collection)
				{
					Collection<?> col = (Collection<?>) v;
					out.writeByte(6);
					out.writeUTF(c.getName());
					out.writeInt(col.size());
					for (Object o : col)
					{
						write(o);
					}
				} else if (v instanceof Map)
				{
					Map<?, ?> m = (Map<?, ?>) v;
					out.writeByte(7);
					out.writeUTF(c.getName());
					out.writeInt(m.size());
					for (Map.Entry<?, ?> e : m.entrySet())
					{
						write(e.getKey());
						write(e.getValue());
					}
				} else
				{
					objects.add(v);
					List<Field> fields = fields(c);
					out.writeByte(8);
					out.writeUTF(c.getName());
					out.writeInt(fields.size());
					for (Field f : fields)
					{
						out.writeUTF(f.getName());
						write(f.get(v));
					}
				}
			}
		}
	}

	// ---- reading

	static class Reader
	{
		final DataInputStream in;
		final List<Object> refs = new ArrayList<Object>();

		Reader(DataInputStream in)
		{
			this.in = in;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		Object read() throws Exception
		{
			int tag = in.readByte();
			switch (tag)
			{
			case 0:
				return null;
			case 1:
				return refs.get(in.readInt());
			case 2:
			{
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				return new String(b, "UTF-8");
			}
			case 3:
				return simple(in.readUTF(), in.readUTF());
			case 4:
				return Enum.valueOf((Class) load(in.readUTF()), in.readUTF());
			case 5:
			{
				Class<?> ac = load(in.readUTF());
				int n = in.readInt();
				Object a = Array.newInstance(ac.getComponentType(), n);
				refs.add(a);
				for (int i = 0; i < n; i++)
				{
					Array.set(a, i, read());
				}
				return a;
			}
			case 6:
			{
				Class<?> cc = load(in.readUTF());
				Collection col = (Collection) create(cc, Set.class.isAssignableFrom(cc) ? LinkedHashSet.class
						: ArrayList.class);
				refs.add(col);
				for (int i = in.readInt(); i > 0; i--)
				{
					col.add(read());
				}
				return col;
			}
			case 7:
			{
				Map m = (Map) create(load(in.readUTF()), HashMap.class);
				refs.add(m);
				for (int i = in.readInt(); i > 0; i--)
				{
					Object k = read();
					m.put(k, read());
				}
				return m;
			}
			case 8:
			{
				Class<?> c = load(in.readUTF());
				Object o = create(c, null);
				refs.add(o);
				for (int i = in.readInt(); i > 0; i--)
				{
					String name = in.readUTF();
					Object v = read();
					Field f = field(c, name);
					if (f != null)
					{
						f.set(o, v);
					}
				}
				return o;
			}
			default:
				throw new IOException("bad tag " + tag);
			}
		}
	}

	static boolean isSimple(Class<?> c)
	{
		return c == Boolean.class || c == Byte.class || c == Short.class || c == Integer.class || c == Long.class
				|| c == Float.class || c == Double.class || c == Character.class || c == Date.class
				|| c == BigInteger.class || c == BigDecimal.class;
	}

	static Object simple(String cls, String s)
	{
		switch (cls)
		{
		case "java.lang.Boolean":
			return Boolean.valueOf(s);
		case "java.lang.Byte":
			return Byte.valueOf(s);
		case "java.lang.Short":
			return Short.valueOf(s);
		case "java.lang.Integer":
			return Integer.valueOf(s);
		case "java.lang.Long":
			return Long.valueOf(s);
		case "java.lang.Float":
			return Float.valueOf(s);
		case "java.lang.Double":
			return Double.valueOf(s);
		case "java.lang.Character":
			return s.charAt(0);
		case "java.util.Date":
			return new Date(Long.parseLong(s));
		case "java.math.BigInteger":
			return new BigInteger(s);
		default:
			return new BigDecimal(s);
		}
	}

	static Class<?> load(String name) throws ClassNotFoundException
	{
		try
		{
			return Class.forName(name, false, Db4oEmbedded.class.getClassLoader());
		} catch (ClassNotFoundException e)
		{
			return Class.forName(name, false, Thread.currentThread().getContextClassLoader());
		}
	}

	static Object create(Class<?> c, Class<?> fallback) throws Exception
	{
		try
		{
			Constructor<?> k = c.getDeclaredConstructor();
			k.setAccessible(true);
			return k.newInstance();
		} catch (NoSuchMethodException e)
		{
			if (fallback == null)
			{
				// As db4o does, make the object without running a constructor of its class.
				return sun.reflect.ReflectionFactory.getReflectionFactory()
						.newConstructorForSerialization(c, Object.class.getDeclaredConstructor()).newInstance();
			}
			return fallback.getDeclaredConstructor().newInstance();
		}
	}

	private static final Map<Class<?>, List<Field>> fieldCache = new java.util.concurrent.ConcurrentHashMap<Class<?>, List<Field>>();

	/** Non-static, non-transient fields of c and its superclasses, superclass fields first. */
	static List<Field> fields(Class<?> c)
	{
		List<Field> r = c == null ? null : fieldCache.get(c);
		if (r != null)
		{
			return r;
		}
		r = new ArrayList<Field>();
		if (c == null || c == Object.class)
		{
			return r;
		}
		r.addAll(fields(c.getSuperclass()));
		for (Field f : c.getDeclaredFields())
		{
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic())
			{
				f.setAccessible(true);
				r.add(f);
			}
		}
		fieldCache.put(c, r);
		return r;
	}

	static Field field(Class<?> c, String name)
	{
		for (Field f : fields(c))
		{
			if (f.getName().equals(name))
			{
				return f;
			}
		}
		return null;
	}
}
