/*
 * Caches one open db4o container per File and opens it with the default configuration on first
 * request. Repeated lookups share that container until closeDbs closes them all.
 */
package cn.solrerio.powerremember._global.formation;

import com.db4o.Db4oEmbedded;
import com.db4o.EmbeddedObjectContainer;
import com.db4o.config.EmbeddedConfiguration;

import java.io.File;
import java.util.HashMap;

public class DbHelper {

	/**
	 * Created lazily and reset to null by closeDbs, so the next getInstance starts a fresh map and
	 * reopens files.
	 */
	private static HashMap<File, EmbeddedObjectContainer> map;

	public static EmbeddedObjectContainer getInstance(File f) {

		if (map == null) {
			map = new HashMap<File, EmbeddedObjectContainer>();
		}

		EmbeddedObjectContainer result = map.get(f);

		if (result == null) {
			EmbeddedConfiguration cfg = null;
			cfg = Db4oEmbedded.newConfiguration();
			result = Db4oEmbedded.openFile(cfg, f.getAbsolutePath());
			map.put(f, result);
		}

		return result;
	}

	protected static void closeDbs() {
		if (map != null) {
			// the whole map is dropped afterwards, so entries are not removed while iterating
			for ( File f:map.keySet() ) {
				map.get(f).close();
			}
			
			map = null;
		}

	}
}
