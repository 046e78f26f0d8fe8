/*
 * Resets the named static fields by reflection, so the singletons look the way a new process would
 * see them. Collections and maps are emptied in place and keep the same object, while other fields
 * are overwritten.
 */
package cn.solrerio.tools.appFrame;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Test helper: Robolectric keeps static fields between tests, while every start of the app is a
 * new process whose singletons are empty. This clears the named static fields (a collection or
 * map is emptied, a boolean becomes false, anything else null).
 */
public final class FreshProcess {

	private FreshProcess() {
	}

	public static void clear(Class<?> c, String... fieldNames) {
		try {
			for (String name : fieldNames) {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				Object v = f.get(null);
				// A field that holds null fails both instanceof checks, so a null collection or
				// map field is simply set to null again.
				if (v instanceof Collection) {
					((Collection<?>) v).clear();
				} else if (v instanceof Map) {
					((Map<?, ?>) v).clear();
				} else if (f.getType() == boolean.class) {
					f.setBoolean(null, false);
				} else {
					f.set(null, null);
				}
			}
		} catch (ReflectiveOperationException e) {
			// A misspelled or missing field name comes out as a test failure instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}
}
