/*
 * Maps a resource item to its file in a fixed directory under external storage, rejecting names
 * that would resolve outside that directory.
 */
package cn.solrerio.powerremember.uis.resources;

import android.os.Environment;

import com.obvinex.permit.entity.NewPrResouceItem;

import java.io.File;
import java.io.IOException;

/**
 * 常与 NewPrResouceItem 合用
 * */
public class ResourceLocalRelation {
	/**
	 * Returns null for a null item, a null file name, or a name that resolves outside the
	 * directory, such as "../x".
	 */
	public static File getLocalFile(NewPrResouceItem rdou) {
		File result = null;
		if (rdou != null) {
			String fileName = rdou.getFileName();
			if (fileName == null) {
				return result;
			} else {
				File dirFile = getResourceDirFile();
				File candidate = new File(dirFile, fileName);
				if (isInsideDir(dirFile, candidate)) {
					result = candidate;
				}
			}
		}
		return result;
	}

	/**
	 * A trailing separator is added so a sibling such as .../res2/a fails the prefix test for
	 * .../res. Canonical paths resolve ".." before comparing, and an IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Creates the directory when it does not yet exist.
	 */
	private static File getResourceDirFile() {

		File externalDir = Environment.getExternalStorageDirectory();
		File result = new File(new File(externalDir, "morenx"), "res");
		if (!result.exists()) {
			result.mkdirs();
		}

		return result;
	}
}
