package cn.solrerio.tools.appFrame.util;

import de.idyl.winzipaes.AesZipFileDecrypter;
import de.idyl.winzipaes.AesZipFileEncrypter;
import de.idyl.winzipaes.impl.AESDecrypterJCA;
import de.idyl.winzipaes.impl.AESEncrypterJCA;
import de.idyl.winzipaes.impl.ExtZipEntry;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.DataFormatException;

/**
 * 带密码的zip（WinZip AES），通过winzipaes读写。
 */
public class ZipTools4Pwd {

	/** 解压全部条目到目录destDir */
	public static void unzip(String zipFile, String destDir, String pwd)
			throws IOException, DataFormatException {
		AesZipFileDecrypter dec = new AesZipFileDecrypter(new File(zipFile),
				new AESDecrypterJCA());
		try {
			for (ExtZipEntry entry : dec.getEntryList()) {
				if (entry.isDirectory()) {
					continue;
				}
				extract(dec, entry, destDir, pwd);
			}
		} finally {
			dec.close();
		}
	}

	/** 只解压名为entryName的条目到目录destDir */
	public static void unzip(String zipFile, String entryName, String destDir,
			String pwd) throws IOException, DataFormatException {
		AesZipFileDecrypter dec = new AesZipFileDecrypter(new File(zipFile),
				new AESDecrypterJCA());
		try {
			ExtZipEntry entry = dec.getEntry(entryName);
			if (entry == null) {
				throw new IOException("no entry " + entryName + " in " + zipFile);
			}
			extract(dec, entry, destDir, pwd);
		} finally {
			dec.close();
		}
	}

	private static void extract(AesZipFileDecrypter dec, ExtZipEntry entry,
			String destDir, String pwd) throws IOException, DataFormatException {
		File dest = new File(destDir, entry.getName());
		String base = new File(destDir).getCanonicalPath() + File.separator;
		if (!dest.getCanonicalPath().startsWith(base)) {
			throw new IOException("Zip entry outside destination: " + entry.getName());
		}
		dest.getParentFile().mkdirs();
		dec.extractEntry(entry, dest, pwd);
	}

	/** 把文件srcFile以密码pwd压缩为destZip（条目名为文件名） */
	public static void zipFileWithPwd(String srcFile, String destZip, String pwd)
			throws IOException {
		File src = new File(srcFile);
		AesZipFileEncrypter enc = new AesZipFileEncrypter(destZip,
				new AESEncrypterJCA());
		try {
			enc.add(src, src.getName(), pwd);
		} finally {
			enc.close();
		}
	}

	/** 读出zip的全部条目，以条目名为键放入map并返回它 */
	public static HashMap<String, ExtZipEntry> getAllExtZipEntry(String zipFile,
			HashMap<String, ExtZipEntry> map) throws IOException,
			DataFormatException {
		if (map == null) {
			map = new HashMap<String, ExtZipEntry>();
		}
		AesZipFileDecrypter dec = new AesZipFileDecrypter(new File(zipFile),
				new AESDecrypterJCA());
		try {
			for (ExtZipEntry entry : dec.getEntryList()) {
				map.put(entry.getName(), entry);
			}
		} finally {
			dec.close();
		}
		return map;
	}
}
