/*
 * Looks words up in a SQLite database embedded in the speech data file. The constructor parses the
 * memo, copies the database bytes starting at BaseInfo.OFFSET into a file beside the data file
 * when needed, and opens it through DbServer. Each lookup queries one table and shifts the row
 * offset past the embedded database so it points into the data file.
 */
package cn.solrerio.powerremember.speach.manspeechbaseresolve;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.powerremember.speach.beans.BaseInfo;
import cn.solrerio.powerremember.speech.SpeechConfig;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.tools.appFrame.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseResaderV2 extends AbstractManSpeechBaseReader {

	private String wordsOffsetDb_fileName;
	private String wordsOffsetDb_filePathName;
	private long wordsOffsetDbSize;
	private String tablePre;
	private boolean isClassedBy1stChar;

	private File wordsOffsetDb_file;
	private DbServer dbServer;

	private String tempTbName;
	private String tempSql;

	private long tmp_offset;
	private int tmp_length;

	public BaseResaderV2(BaseInfo baseInfo, boolean reCreateFile)
			throws IOException {
		super(baseInfo);

		SpeechConfig config = SpeechManager.getSpeechConfig();

		// memo: 文件名||大小||表名前缀||是否按首字母分表
		String[] items = baseInfo.memo.split("\\|\\|");
		// Expects four parts, e.g. "words.db||5000||w||true"; fewer throws
		// ArrayIndexOutOfBoundsException, and a last part other than "true" (ignoring case) means
		// no split.
		wordsOffsetDb_fileName = items[0];

		wordsOffsetDb_file = new File(new File(config.getDataPath())
				.getParentFile(), wordsOffsetDb_fileName);
		wordsOffsetDb_filePathName = wordsOffsetDb_file.getAbsolutePath();

		wordsOffsetDbSize = Long.parseLong(items[1]);
		tablePre = items[2];
		isClassedBy1stChar = Boolean.parseBoolean(items[3]);

		// An existing file is reused unless reCreateFile forces deleting and recopying it.
		if (wordsOffsetDb_file.exists()) {
			if (reCreateFile) { // 强制重建
				wordsOffsetDb_file.delete();

				prepareWordsOffsetDbFile();
			}
		} else {
			prepareWordsOffsetDbFile();
		}

		prepareDbService();
	}

	private void prepareDbService() {
		dbServer = new DbServer(App.getApp(), wordsOffsetDb_filePathName, null,
				1);
	}

	private void prepareWordsOffsetDbFile() throws IOException {
		SpeechConfig config = SpeechManager.getSpeechConfig();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(config.getDataPath());
			fis.skip(baseInfo.OFFSET);
			fos = new FileOutputStream(wordsOffsetDb_file);

			long copyCnt = 0;
			byte[] buf = new byte[2048];
			int len;
			// Reads at most the remaining byte count, so copying stops at wordsOffsetDbSize or end
			// of file; e.g. size 5000 copies 2048, 2048 and 904, then asks for 0 bytes and the
			// read returns 0.
			for (; (len = fis.read(buf, 0,
					Math.min(buf.length, (int) (wordsOffsetDbSize - copyCnt)))) > 0;) {

				copyCnt += len;

				fos.write(buf, 0, len);
				fos.flush();
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Empty create and upgrade hooks: the schema comes entirely from the copied file.
	 */
	private class DbServer extends SQLiteOpenHelper {

		public DbServer(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	@Override
	public ASpeechInfo readASpeechInfo(String word) {
		ASpeechInfo result = null;

		if (tablePre != null) {
			// Table name is tablePre, plus an underscore and the word's first character when
			// tables are split; e.g. prefix w and word apple query table w_a.
			tempTbName = tablePre
					+ (isClassedBy1stChar ? ("_" + word.substring(0, 1)) : "");
			tempSql = String.format(
					"select * from %1$s where [word]= ? ", tempTbName);
			// The database is opened and closed again for every lookup; a word with no row returns
			// null.
			SQLiteDatabase db = dbServer.getWritableDatabase();
			if (db != null) {
				Cursor c = db.rawQuery(tempSql, new String[] { word });
				if (c != null) {
					if (c.getCount() != 0) {
						c.moveToFirst();

						result = makeASpeechInfoFromTbWithBaseInfoAndDbOffset(c);
					}
					c.close();
				}
				db.close();
			}
		}

		return result;
	}

	private ASpeechInfo makeASpeechInfoFromTbWithBaseInfoAndDbOffset(Cursor c) {
		ASpeechInfo result;
		if (c == null) {
			result = null;
		} else {
			tmp_offset = c.getLong(c.getColumnIndex("offset"));
			tmp_length = c.getInt(c.getColumnIndex("length"));
			// Row offsets count from the end of the embedded database, e.g. OFFSET 1000, size 5000
			// and row offset 300 give 6300.
			result = new ASpeechInfo(tmp_offset + baseInfo.OFFSET
					+ wordsOffsetDbSize, tmp_length);
		}
		return result;
	}

	@Override
	public int getBaseVersion() {
		return 1;
	}

}
