package cn.solrerio.tools.appFrame.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 普通（无密码）zip：解压assets中的文件、解压zip文件到目录、把目录压成zip。
 * 目标目录以分隔符结尾（条目名直接拼在其后）。
 */
public class ZipTools4Dir {

	/** 解压assets中的zip文件到目录destDir */
	public static void unzipAssertFile(Context context, String assetName,
			String destDir) throws IOException {
		new File(destDir).mkdirs();
		InputStream is = context.getAssets().open(assetName);
		if (!FileTool.Ectract(is, destDir)) {
			is.close();
			throw new IOException("unzip failed: " + assetName);
		}
	}

	/** 解压zip文件到目录destDir */
	public static void unzip(String zipFile, String destDir) throws IOException {
		new File(destDir).mkdirs();
		if (!FileTool.Ectract(zipFile, destDir)) {
			throw new IOException("unzip failed: " + zipFile);
		}
	}

	/** 把目录srcDir下的全部文件（条目名相对srcDir）压缩为destZip */
	public static void zip(String srcDir, String destZip) throws IOException {
		File src = new File(srcDir);
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destZip));
		try {
			zipDir(zos, src, "", new File(destZip).getCanonicalFile());
		} finally {
			zos.close();
		}
	}

	private static void zipDir(ZipOutputStream zos, File dir, String prefix,
			File destZip) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("not a directory: " + dir);
		}
		byte[] buf = new byte[8192];
		for (File f : files) {
			if (f.getCanonicalFile().equals(destZip)) {
				continue;
			}
			String name = prefix + f.getName();
			if (f.isDirectory()) {
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
				zipDir(zos, f, name + "/", destZip);
			} else {
				zos.putNextEntry(new ZipEntry(name));
				FileInputStream fis = new FileInputStream(f);
				try {
					int n;
					while ((n = fis.read(buf)) != -1)
						zos.write(buf, 0, n);
				} finally {
					fis.close();
				}
				zos.closeEntry();
			}
		}
	}
}
