/*
 * Static file helpers: copying streams, assets and files to disk, splitting a file into numbered
 * parts and joining them back, and unpacking zip archives. segmentation writes parts named
 * source_1 through source_N. reorganization reads that same naming from its destination name, so
 * reorganization(source, N) rebuilds what segmentation(source, N) split. The three Ectract
 * overloads repeat one loop with the isWithinDest check and turn exceptions into a false result.
 * Each copy helper creates missing parent directories before opening its output.
 */
package cn.solrerio.tools.appFrame.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import cn.solrerio.tools.appFrame.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileTool {
	/**
	 * <p>
	 * 将输入流中的数据，写入到文件中
	 * </p>
	 * 
	 * @return：写入是否成功
	 */
	public static boolean turnInputStream2File(java.io.InputStream is,
			String destFile) throws IOException {

		boolean result = false;

		File file = new File(destFile);

		if (!file.isFile()) {
			return result;
		}
		if (file.exists()) {
			file.delete();
		}

		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			int bytesRead = 0;
			byte[] buffer = new byte[2048];
			// Reads in 2048-byte chunks until read returns 0 or -1; the input stream is not closed
			// here, so the caller still owns it.
			while ((bytesRead = is.read(buffer)) > 0) {
				fos.write(buffer, 0, bytesRead);
			}
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is rethrown after logging, so callers see an I/O failure as an
			// exception while the finally block still closes the output.
			throw e;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * <pre>
	 * 文件分割。
	 *  使用方法：
	 *  segmentation("/mnt/sdcard/ZhuZiChuanShuo.txt",5);
	 * </pre>
	 * @param sourceFileName
	 * @param segInto
	 */
	public static void segmentation(String sourceFileName, int segInto) {
		File sourfile = new File(sourceFileName);
		if (!sourfile.exists())
			return;
		FileInputStream fis = null;
		FileChannel sFileChannel = null;
		try {
			fis = new FileInputStream(sourceFileName);
			sFileChannel = fis.getChannel();
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		// segInto must be positive: zero reaches a long division by zero below, and a negative
		// value fails when these arrays are created.
		String[] destFiles = new String[segInto];
		FileChannel[] disFileChannels = new FileChannel[segInto];
		try {
			for (int i = 0; i < segInto; i++) {
				destFiles[i] = sourceFileName + "_" + (i + 1);// 文件名称
				// Each FileOutputStream creates or truncates its part; if one cannot be opened,
				// the channels opened so far are closed and the method returns.
				disFileChannels[i] = new FileOutputStream(destFiles[i])
						.getChannel();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			try {
				if (sFileChannel != null)
					sFileChannel.close();
				for (int i = 0; i < segInto; i++) {
					if (disFileChannels[i] != null)
						disFileChannels[i].close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}

		/* 开始分割文件 */
		long totalSize = 0;
		try {
			totalSize = sFileChannel.size();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Every part but the last gets the floored share and the last also takes the remainder;
		// e.g. 103 bytes into 5 gives four 20-byte parts at offsets 0, 20, 40, 60 and a 23-byte
		// part at 80.
		long eachSegSize = totalSize / segInto;
		try {
			for (int i = 0; i < segInto; i++) {
				long offset = i * eachSegSize;
				sFileChannel.transferTo(offset, (i == segInto - 1) ? (eachSegSize + totalSize
						% segInto)
						: eachSegSize, disFileChannels[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		/* 完成分割之后，关闭文件流 */
		try {
			sFileChannel.close();
			for (int i = 0; i < segInto; i++) {
				disFileChannels[i].close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins destFileName_1 through destFileName_srcFileNum, in order, into destFileName, returning
	 * false if any file cannot be opened or copied.
	 */
	public static boolean reorganization(String destFileName, int srcFileNum) {
		boolean isSuccess = true;
		// 重组文件
		FileChannel disFileChannel = null;
		try {
			disFileChannel = new FileOutputStream(destFileName).getChannel();
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			return false;
		}
		// 定义数组
		FileChannel[] sFileChannels = new FileChannel[srcFileNum];
		String[] srcFiles = new String[srcFileNum];
		// 赋值
		try {
			for (int i = 0; i < srcFileNum; i++) {
				srcFiles[i] = destFileName + "_" + (i + 1);
				sFileChannels[i] = new FileInputStream(srcFiles[i]).getChannel();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		// 重组
		long transfered = 0;
		try {
			for (int i = 0; i < srcFileNum; i++) {
				// Each part is written at the running total, so part i lands right after the bytes
				// of the parts before it, and the returned count advances that position.
				transfered += disFileChannel.transferFrom(sFileChannels[i],
						transfered, sFileChannels[i].size());
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// 关闭文件
		try {
			disFileChannel.close();

			for (int i = 0; i < srcFileNum; i++) {
				sFileChannels[i].close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	public static boolean Ectract(String sZipPathFile, String sDestPath) {
		boolean isSuccess = true;
		try {
			// 打开压缩文件
			FileInputStream fins = new FileInputStream(sZipPathFile);
			ZipInputStream zins = new ZipInputStream(fins);
			ZipEntry ze = null;
			byte[] ch = new byte[8192];
			while ((ze = zins.getNextEntry()) != null) {
				// The entry name is appended to sDestPath as is, so sDestPath needs a trailing
				// separator for entries to fall inside it.
				File zfile = new File(sDestPath + ze.getName());
				// An entry whose canonical path escapes the destination aborts the whole
				// extraction; the exception is caught below, the method returns false, and entries
				// already written stay on disk.
				if (!isWithinDest(sDestPath, zfile))
					throw new IOException("Zip entry outside destination: " + ze.getName());
				File fpath = new File(zfile.getParentFile().getPath());
				// Directory entries are only created; file entries get their parent directories
				// first, since an archive need not list directories before their files.
				if (ze.isDirectory()) {
					if (!zfile.exists())
						zfile.mkdirs();
					zins.closeEntry();
				} else {
					if (!fpath.exists())
						fpath.mkdirs();
					FileOutputStream fouts = new FileOutputStream(zfile);
					int i;
					while ((i = zins.read(ch)) != -1)
						fouts.write(ch, 0, i);
					zins.closeEntry();
					fouts.close();
				}
			}
			fins.close();
			zins.close();
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * <pre>
	 * 带handler版，解压时通过handler报告进度。
	 * </pre>
	 */
	public static boolean Ectract(String sZipPathFile, String sDestPath,
			Handler handler) {
		boolean isSuccess = true;
		try {
			// 打开压缩文件
			FileInputStream fins = new FileInputStream(sZipPathFile);
			ZipInputStream zins = new ZipInputStream(fins);
			ZipEntry ze = null;
			byte[] ch = new byte[8192];
			while ((ze = zins.getNextEntry()) != null) {
				File zfile = new File(sDestPath + ze.getName());
				if (!isWithinDest(sDestPath, zfile))
					throw new IOException("Zip entry outside destination: " + ze.getName());
				File fpath = new File(zfile.getParentFile().getPath());
				if (ze.isDirectory()) {
					if (!zfile.exists())
						zfile.mkdirs();
					zins.closeEntry();
				} else {
					if (!fpath.exists())
						fpath.mkdirs();
					FileOutputStream fouts = new FileOutputStream(zfile);
					int i, cnt = 0;
					while ((i = zins.read(ch)) != -1) {
						fouts.write(ch, 0, i);
						cnt += i;
						// Posts a progress text via App.handleNewMsg after each chunk of up to
						// 8192 bytes; cnt counts the bytes of the current entry only.
						App.getApp().handleNewMsg(
								handler,
								"首次需安装   -解压："
										+ cnt
										/ 190516
										+ "% ...");
					}
					// This completion message is posted after every file entry, not once per
					// archive.
					App.getApp().handleNewMsg(handler, "首次需安装   -解压：100%  稍等..");

					zins.closeEntry();
					fouts.close();
				}
			}
			fins.close();
			zins.close();
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	public static boolean Ectract(InputStream sZipInputStream, String sDestPath) {
		boolean isSuccess = true;
		try {
			// 打开压缩文件
			ZipInputStream zins = new ZipInputStream(sZipInputStream);
			ZipEntry ze;
			byte[] ch = new byte[8192];
			while ((ze = zins.getNextEntry()) != null) {
				File zfile = new File(sDestPath + ze.getName());
				if (!isWithinDest(sDestPath, zfile))
					throw new IOException("Zip entry outside destination: " + ze.getName());
				File fpath = new File(zfile.getParentFile().getPath());
				if (ze.isDirectory()) {
					if (!zfile.exists())
						zfile.mkdirs();
					zins.closeEntry();
				} else {
					if (!fpath.exists())
						fpath.mkdirs();
					FileOutputStream fouts = new FileOutputStream(zfile);
					int i;
					while ((i = zins.read(ch)) != -1)
						fouts.write(ch, 0, i);
					zins.closeEntry();
					fouts.close();
				}
			}
			// Closing zins also closes the caller's stream, since ZipInputStream closes the stream
			// it wraps.
			zins.close();
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	private static boolean isWithinDest(String sDestPath, File zfile)
			throws IOException {
		// An empty destination resolves against the working directory; getCanonicalPath resolves
		// .. segments and symbolic links, so both sides compare as real paths.
		String base = new File(sDestPath.length() == 0 ? "." : sDestPath)
				.getCanonicalPath();
		// A separator is appended only when sDestPath ends with one or is empty; e.g. base
		// /data/out/ accepts /data/out/a.txt, while entry ../x.txt resolves to /data/x.txt and
		// fails the prefix test.
		if (sDestPath.length() == 0 || sDestPath.endsWith("/")
				|| sDestPath.endsWith(File.separator)) {
			if (!base.endsWith(File.separator))
				base += File.separator;
		}
		return zfile.getCanonicalPath().startsWith(base);
	}

	/**
	 * 从Assets中复制文件
	 */
	public static boolean copyFileFromAssets(Context context,
			String assetsFileNameWithoutPath, String destPath,
			String destFileNameWithoutPath) throws IOException {
		InputStream myInput;
		// A null destination name reuses the asset name; destPath is concatenated directly, so it
		// needs a trailing separator.
		destFileNameWithoutPath = destFileNameWithoutPath == null ? assetsFileNameWithoutPath
				: destFileNameWithoutPath;

		AssetManager assetManager = context.getAssets();
		myInput = assetManager.open(assetsFileNameWithoutPath);
		(new File(destPath)).mkdirs();
		OutputStream myOutput = new FileOutputStream(destPath
				+ destFileNameWithoutPath);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
		// Any normal return is true; failures reach the caller only as exceptions.
		return true;
	}

	/**
	 * 从Assets中复制文件，并通过handler报告进度
	 */
	public static boolean copyFileFromAssets(Context context,
			String assetsFileNameWithoutPath, File outputFile, Handler handler)
			throws IOException {
		// A null outputFile gives false before any asset is opened.
		if (outputFile == null)
			return false;
		InputStream myInput;
		AssetManager assetManager = context.getAssets();
		myInput = assetManager.open(assetsFileNameWithoutPath);

		// outputFile needs a parent path, since getParentFile is dereferenced directly.
		outputFile.getParentFile().mkdirs();

		OutputStream myOutput = new FileOutputStream(outputFile);
		byte[] buffer = new byte[1024];
		int length, cnt = 0;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
			cnt += length;
			// Posts a progress text via App.handleNewMsg after each chunk of up to 1024 bytes.
			App.getApp().handleNewMsg(
					handler,
					"提取："
							+ cnt
							/ 80856
							+ "% ...");
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
		return true;
	}

	/**
	 * 从Assets中复制文件
	 */
	public static boolean copyFileFromAssets(Context context,
			String assetsFileNameWithoutPath, File outputFile)
			throws IOException {
		if (outputFile == null)
			return false;
		InputStream myInput;
		AssetManager assetManager = context.getAssets();
		myInput = assetManager.open(assetsFileNameWithoutPath);

		outputFile.getParentFile().mkdirs();

		// Same copy as the handler overload, without progress messages; an existing file is
		// overwritten.
		OutputStream myOutput = new FileOutputStream(outputFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
		return true;
	}

	public static boolean copyFile(File from, File dest) throws IOException {
		// Null arguments give false; otherwise dest is overwritten with the bytes of from and true
		// is returned, with I/O errors thrown.
		if (from == null || dest == null)
			return false;

		InputStream myInput;
		myInput = new FileInputStream(from);

		dest.getParentFile().mkdirs();

		OutputStream myOutput = new FileOutputStream(dest);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
		return true;
	}

}
