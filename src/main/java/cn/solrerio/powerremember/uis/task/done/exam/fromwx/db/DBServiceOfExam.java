/*
 * Opens the app's SQLite database through SQLiteOpenHelper, but the schema does not come from
 * onCreate. The constructor first runs prepareDBFile, which on first use copies a prebuilt
 * database from the app assets and adds the examinfo table, so later opens find every table
 * already present.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solrerio.powerremember.db.AllTables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBServiceOfExam extends SQLiteOpenHelper {
	public final static String DATABASE_NAME = "powerremember.db";
	
	private Context _context = null;

	public DBServiceOfExam(Context context) {
		super(context, DATABASE_NAME, null, 1);

		_context = context;

		// The helper has not opened anything yet at this point, so the copy runs before any file
		// is created at this path.
		prepareDBFile(_context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Copies the bundled database from assets on first use and adds the examinfo table
	public static void prepareDBFile(Context context) {
		File databaseFile = context.getDatabasePath(DATABASE_NAME);
		boolean exists = databaseFile.exists();
		boolean done = false;
		try {

			// An existing file is left untouched, so the examinfo table is only ever created
			// together with a fresh copy.
			if (!exists) {
				(new File(databaseFile.getParent())).mkdirs();

				databaseFile.createNewFile();
				InputStream istream = context.getAssets().open(DATABASE_NAME);
				FileOutputStream fostream = new FileOutputStream(databaseFile);

				int count = 0;
				byte[] buffer = new byte[1024 * 8];
				while (true) {
					count = istream.read(buffer);
					// read returns -1 at end of stream. Each pass writes exactly count bytes, so a
					// last partial read of, say, 3000 bytes is written as 3000 bytes, not a full 8
					// KiB buffer.
					if (count <= 0) {
						break;
					}
					fostream.write(buffer, 0, count);
				}

				istream.close();
				fostream.close();

				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
				String sql = AllTables.getTbCreateSQL_examinfo();
				db.execSQL(sql);
				db.close();
				done = true;

			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// done is set only after the table is created. A failed copy or table creation
			// therefore deletes the partial file, even when the exception is not an IOException,
			// and the next call starts over.
			if (!exists && !done) {
				context.deleteDatabase(DATABASE_NAME);
			}
		}
	}
}
