// Bmob query (cn.bmob.v3.BmobQuery). Replacement (real work, storage described in Bmob):
// findObjects reads the table of the FindListener's type argument, keeps the rows the current
// user may read that equal every addWhereEqualTo condition, sorts them by order (comma-separated
// field names, "-" for descending; rows created earlier first on ties, later first when
// descending) and returns at most the limit (default 10, as Bmob).
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T>
{
	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private String order;
	private int limit = 10;

	public BmobQuery<T> addWhereEqualTo(String key, Object value)
	{
		equalTo.put(key, value);
		return this;
	}

	public BmobQuery<T> order(String order)
	{
		this.order = order;
		return this;
	}

	public BmobQuery<T> setLimit(int limit)
	{
		this.limit = limit;
		return this;
	}

	@SuppressWarnings("unchecked")
	public void findObjects(Context context, final FindListener<T> listener)
	{
		try
		{
			Type t = listener.getClass().getGenericSuperclass();
			if (!(t instanceof ParameterizedType)
					|| !(((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class))
			{
				throw new IllegalArgumentException("the FindListener must name the row class");
			}
			Class<?> type = (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
			String table = BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
			BmobUser me = BmobUser.getCurrentUser(context);
			List<BmobObject> rows = new ArrayList<BmobObject>();
			next: for (BmobObject o : BmobObject.readTable(context, table))
			{
				if (!type.isInstance(o) || (o.getACL() != null && !o.getACL().canRead(me)))
				{
					continue;
				}
				for (Map.Entry<String, Object> e : equalTo.entrySet())
				{
					Object v = value(o, e.getKey());
					if (v == null ? e.getValue() != null : !v.equals(e.getValue()))
					{
						continue next;
					}
				}
				rows.add(o);
			}
			Comparator<BmobObject> c = (a, b) -> Long.compare(a.seq, b.seq);
			if (order != null)
			{
				String[] keys = order.split(",");
				for (int i = keys.length - 1; i >= 0; i--)
				{
					final String k = keys[i].trim();
					final boolean desc = k.startsWith("-");
					final String name = desc ? k.substring(1) : k;
					final Comparator<BmobObject> rest = desc ? c.reversed() : c;
					c = (a, b) -> {
						int r = compare(value(a, name), value(b, name));
						return r != 0 ? (desc ? -r : r) : rest.compare(a, b);
					};
				}
			}
			rows.sort(c);
			final List<T> result = new ArrayList<T>();
			for (BmobObject o : rows.subList(0, Math.min(limit, rows.size())))
			{
				result.add((T) o);
			}
			Bmob.onMain(() -> listener.onSuccess(result));
		} catch (final Exception e)
		{
			Bmob.onMain(() -> listener.onError(9015, e.toString()));
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b)
	{
		if (a == null || b == null)
		{
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return a instanceof Comparable ? ((Comparable) a).compareTo(b) : 0;
	}

	private static Object value(Object o, String name)
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e)
			{
			} catch (IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
		return null;
	}
}
