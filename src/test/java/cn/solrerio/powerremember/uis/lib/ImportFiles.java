/*
 * Shared helpers for import and UI tests: they build the files the importers read and drive the
 * views of a running activity. Archive builders write their sources into a hidden .src_ folder
 * beside the result, then pack them, with a password for .wpr and .spr. The row and dialog helpers
 * lay out lists and press buttons, then drain the main looper, because click handlers and
 * background results post to it. freshApp prepares the database that text and count query.
 */
package cn.solrerio.powerremember.uis.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.powerremember.speach.beans.BaseInfo;
import cn.solrerio.tools.appFrame.App;

import de.idyl.winzipaes.AesZipFileEncrypter;
import de.idyl.winzipaes.impl.AESEncrypterJCA;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A fresh start of the app with its database; test data and steps for area C: word-base and
 * sentence-base archives made the way the importers read them (password zips with the app's
 * password), word lists, server zips; picking in the file chooser, tapping rows and dialog
 * buttons, waiting for work on other threads.
 */
public final class ImportFiles {

	/** Two words in the word-list format: word, [phonetic] or meaning, more meaning, blank line. */
	public static final String WORDS = "zebra\n[ˈziːbrə]\nn. 斑马\n\nyacht\nn. 游艇\n帆船\n\n";

	private ImportFiles() {
	}

	/** Installs the database and runs AsyncTasks at once (their results still post to the main looper). */
	public static App freshApp() {
		// With Runnable::run as the executor, each task's background part runs on the calling
		// thread as soon as it is executed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		App app = (App) RuntimeEnvironment.getApplication();
		// prepareDBFile is given null; text and count below query the database it prepares.
		app.prepareDBFile(null);
		return app;
	}

	/** The importers' password. */
	public static String pwd() {
		// The password is a string resource with remember appended, so it changes along with that
		// resource.
		return App.getApp().getString(R.string.common_import_sprk) + "remember";
	}

	/** A .wpr: wordbases3.xml naming base "name" and file "file.zip", and file.dat with WORDS. */
	public static File wpr(File dir, String name, String file, String password) throws IOException {
		File src = new File(dir, ".src_" + file);
		File xml = write(new File(src, "wordbases3.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?><wordbases>"
				+ "<wordbase _id=\"1\" name=\"" + name + "\" filesize=\"1\" wordscnt=\"2\" updatetime=\"0\" filename=\""
				+ file + ".zip\" downurl=\"\" intro=\"\"/></wordbases>");
		File dat = write(new File(src, file + ".dat"), WORDS);
		// Unlike spr, wpr takes the password as an argument, so a test can pack with a different
		// one.
		return aesZip(new File(dir, file + ".wpr"), password, xml, dat);
	}

	/** A .spr: sentencebases2.xml naming base "name" and file "file.zip", and file.dat, a sentence db. */
	public static File spr(File dir, String name, String file) throws IOException {
		File src = new File(dir, ".src_" + file);
		File xml = write(new File(src, "sentencebases2.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?><sentencebases>"
				+ "<sentencebase _id=\"1\" name=\"" + name + "\" filesize=\"1\" sentencescnt=\"1\" updatetime=\"0\" filename=\""
				+ file + ".zip\" downurl=\"\" intro=\"\"/></sentencebases>");
		// Example: spr(bases, "deep", "deep") writes bases/.src_deep/sentencebases2.xml and
		// deep.dat, then packs both into bases/deep.spr.
		File dat = sentenceDb(new File(src, file + ".dat"));
		return aesZip(new File(dir, file + ".spr"), pwd(), xml, dat);
	}

	/** A sentence database: table sentences(word, sentences) with one sentence for "zebra". */
	public static File sentenceDb(File f) {
		f.getParentFile().mkdirs();
		// create table has no if-not-exists, so f must not already hold a sentences table, or
		// execSQL throws.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
		db.execSQL("create table sentences (word text, sentences text)");
		// The sentences column holds a sentence and its translation joined by a bar.
		db.execSQL("insert into sentences values ('zebra', 'A zebra has stripes.|斑马有条纹。')");
		db.close();
		return f;
	}

	/**
	 * A man-speech base (.prps, reader version 1): the serialized BaseInfo at the start, then at
	 * OFFSET (8192) the audio of "word".
	 */
	public static File prps(File f, String word, byte[] audio) throws IOException {
		BaseInfo info = new BaseInfo();
		// Arrays.copyOf pads or cuts the serialized header to exactly 8192 bytes, so the
		// serialized BaseInfo must fit in that space. The audio bytes follow at OFFSET.
		info.OFFSET = 8192;
		info.getMap().put(word, new ASpeechInfo(0, audio.length));
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(head);
		oos.writeObject(info);
		oos.close();
		FileOutputStream out = new FileOutputStream(f);
		out.write(Arrays.copyOf(head.toByteArray(), 8192));
		out.write(audio);
		out.close();
		return f;
	}

	/** A plain zip holding the given files under their own names. */
	public static File zip(File dest, File... files) throws IOException {
		// Entries are named by file name only. Two files with the same name from different folders
		// make ZipOutputStream throw a duplicate-entry exception.
		dest.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest));
		for (File f : files) {
			out.putNextEntry(new ZipEntry(f.getName()));
			out.write(Files.readAllBytes(f.toPath()));
			out.closeEntry();
		}
		out.close();
		return dest;
	}

	/**
	 * Creates missing parent folders and writes the text as UTF-8, replacing any existing file.
	 */
	public static File write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static File aesZip(File dest, String password, File... files) throws IOException {
		// Each file goes in under its bare name with the same password. close completes the
		// archive, so the file must not be read before it returns.
		AesZipFileEncrypter enc = new AesZipFileEncrypter(dest, new AESEncrypterJCA());
		for (File f : files) {
			enc.add(f, f.getName(), password);
		}
		enc.close();
		return dest;
	}

	/**
	 * Picks the file "name" in a shown DirChooserDialogAdv the way a user does (tap its row, then OK);
	 * a null name just presses OK.
	 */
	public static void choose(Dialog dialog, String name) {
		// Tapping the row first ticks the file, and OK then hands back the ticked one, or none.
		if (name != null) {
			clickRow((ListView) dialog.findViewById(R.id.list_dir), name);
		}
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	/** Lays the list out and taps the row whose item reads "text". */
	public static void clickRow(ListView lv, String text) {
		// Items are compared through String.valueOf, so a null item matches only the text null.
		// The first matching row is tapped, and no match throws an AssertionError naming the text.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
				clickRow(lv, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Lays the list out and taps row pos; returns the row's view. */
	public static View clickRow(ListView lv, int pos) {
		// A ListView has no row children until it is laid out, so it is measured and laid out at
		// 480 by 4000 pixels. getChildAt(pos) assumes the list is not scrolled, so that pos is
		// also the child index.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		return lv.getChildAt(pos);
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the latest AlertDialog; its listener runs. */
	public static void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// The idle lets whatever the listener posts run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (work on other threads posts back to it), at most 20 s. */
	public static void waitFor(BooleanSupplier cond) {
		// Worked limit: 1000 rounds of a 20 ms sleep make the 20 s. Each round idles the main
		// looper so posted results land, and the final check throws timed out if cond still fails.
		for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!cond.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * The first column must parse as an int, such as a count(*) result; anything else throws
	 * NumberFormatException.
	 */
	public static int count(String sql) {
		return Integer.parseInt(text(sql));
	}

	/** The first column of the first row of a query on the app's database. */
	public static String text(String sql) {
		// The query must return at least one row, because getString(0) is read after moveToFirst
		// without checking its result.
		List<String> r = App.getApp().getDBHolder().getDbService().query(sql, null, c -> {
			c.moveToFirst();
			return Collections.singletonList(c.getString(0));
		});
		return r.get(0);
	}
}
