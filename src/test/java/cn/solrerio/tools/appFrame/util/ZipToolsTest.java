package cn.solrerio.tools.appFrame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ZipToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A password zip opens with its password and is refused with another one. */
	@Test
	public void passwordZipOpensOnlyWithItsPassword() throws Exception {
		File src = tmp.newFile("temp.bk");
		Files.write(src.toPath(), "学习数据".getBytes("UTF-8"));
		String zip = new File(tmp.getRoot(), "backup.prbk").getPath();
		ZipTools4Pwd.zipFileWithPwd(src.getPath(), zip, "k1");
		File out = tmp.newFolder("out");

		ZipTools4Pwd.unzip(zip, "temp.bk", out.getPath(), "k1");
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(out, "temp.bk").toPath()));
		try {
			ZipTools4Pwd.unzip(zip, tmp.newFolder("bad").getPath(), "k2");
			fail("opened with a wrong password");
		} catch (IOException expected) {
		}
	}

	/** A folder zipped and unzipped comes back with its sub-folders. */
	@Test
	public void folderZipRoundTrip() throws Exception {
		File dir = tmp.newFolder("data");
		new File(dir, "databases").mkdirs();
		Files.write(new File(dir, "databases/a.db").toPath(), new byte[] { 1, 2, 3 });
		String zip = new File(tmp.getRoot(), "temp.zip").getPath();
		ZipTools4Dir.zip(dir.getPath(), zip);
		File back = tmp.newFolder("back");

		ZipTools4Dir.unzip(zip, back.getPath() + "/");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(back, "databases/a.db").toPath()));
	}

	/** Text files are read by their BOM, else in UTF-8 when they are valid UTF-8 and in GBK otherwise. */
	@Test
	public void encodingOfTextFiles() throws Exception {
		File utf8 = tmp.newFile("u.txt");
		Files.write(utf8.toPath(), "abandon\n放弃".getBytes("UTF-8"));
		File gbk = tmp.newFile("g.txt");
		Files.write(gbk.toPath(), "abandon\n放弃".getBytes("GBK"));
		assertEquals("UTF-8", EncodingDetect.getJavaEncode(utf8.getPath()));
		assertEquals("GBK", EncodingDetect.getJavaEncode(gbk.getPath()));
		// A "Unicode" export starts with a BOM, which must not reach the first line.
		File u16 = tmp.newFile("w.txt");
		byte[] text = "+abandon\n".getBytes("UTF-16LE");
		byte[] bom = new byte[text.length + 2];
		bom[0] = (byte) 0xFF;
		bom[1] = (byte) 0xFE;
		System.arraycopy(text, 0, bom, 2, text.length);
		Files.write(u16.toPath(), bom);
		String enc = EncodingDetect.getJavaEncode(u16.getPath());
		assertEquals("+abandon", new String(Files.readAllBytes(u16.toPath()), enc).split("\n")[0]);
	}
}
