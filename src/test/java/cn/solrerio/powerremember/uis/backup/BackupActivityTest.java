/*
 * Runs BackupActivity's backup and restore through its folder chooser. Backup writes backup.prbk
 * to the chosen folder and reports in an alert titled with its outcome; restore reads the file
 * back and overwrites the app's files. The work finishes off the test thread, so each step polls
 * the latest alert's title until the expected result appears. The backup is tied to a machine id,
 * so restoring after that id changes fails.
 */
package cn.solrerio.powerremember.uis.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;

import cn.solrerio.powerremember.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.obvinex.permit.UserSystemEnv;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

	@Before
	public void setUp() {
		// Backup and restore both go through the external card, which must be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Picks the card's root in the folder chooser the button opened. */
	private static void chooseCardRoot() {
		Dialog chooser = ShadowDialog.getLatestDialog();
		// Pressing OK without moving accepts the folder the chooser opened on, which is the card's
		// root.
		chooser.findViewById(R.id.btn_ok).performClick();
	}

	private static String resultMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns "" while no alert exists yet, so the startsWith checks in waitFor stay false
		// instead of failing. The outcome is read from the alert's title.
		return d == null ? "" : String.valueOf(shadowOf(d).getTitle());
	}

	/**
	 * The app's data goes into backup.prbk on the card and comes back from it; a file with a
	 * Chinese name, renamed for the zip, comes back under its name.
	 */
	@Test
	public void backsUpToTheCardAndRestores() throws Exception {
		final BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
		File studied = new File(a.getFilesDir(), "studied.txt");
		// A file with a Chinese name is renamed inside the zip; restoring it under its name shows
		// that the mapping back was kept.
		File notes = new File(a.getFilesDir(), "笔记.txt");
		Files.write(studied.toPath(), "day 1".getBytes(StandardCharsets.UTF_8));
		Files.write(notes.toPath(), "day 1".getBytes(StandardCharsets.UTF_8));

		a.findViewById(R.id.backup_btn_backup).performClick();
		chooseCardRoot();
		// Backup runs asynchronously, so the test waits for the success title before looking for
		// the file.
		ImportFiles.waitFor(() -> resultMessage().startsWith("恭喜,备份成功"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "backup.prbk").isFile());

		// Both files are changed after the backup, so a successful restore shows up as "day 1"
		// coming back.
		Files.write(studied.toPath(), "day 2".getBytes(StandardCharsets.UTF_8));
		Files.write(notes.toPath(), "day 2".getBytes(StandardCharsets.UTF_8));
		a.findViewById(R.id.backup_btn_restore).performClick();
		chooseCardRoot();
		ImportFiles.waitFor(() -> resultMessage().startsWith("恭喜！"));
		assertEquals("day 1", new String(Files.readAllBytes(studied.toPath()), StandardCharsets.UTF_8));
		assertEquals("day 1", new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8));
	}

	/** A backup opens only on the machine that made it (its key holds the machine id). */
	@Test
	public void backupOfAnotherMachineIsNotRestored() throws Exception {
		final BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
		a.findViewById(R.id.backup_btn_backup).performClick();
		chooseCardRoot();
		ImportFiles.waitFor(() -> resultMessage().startsWith("恭喜,备份成功"));

		// the card goes into another machine (no phone id: the id made there differs)
		a.getSharedPreferences("obvinexlocal", 0).edit().clear().commit();
		UserSystemEnv.clearStatics();
		a.findViewById(R.id.backup_btn_restore).performClick();
		chooseCardRoot();
		// The restore ends with the failure title; the wait only returns once that alert is shown.
		ImportFiles.waitFor(() -> resultMessage().startsWith("遗憾,还原失败"));
	}

	/** A folder without backup.prbk is not restored from. */
	@Test
	public void restoreNeedsABackupInTheFolder() {
		BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
		a.findViewById(R.id.backup_btn_restore).performClick();
		chooseCardRoot();
		// With no backup.prbk in the chosen folder, a toast explains this and no restore is
		// attempted, so no wait is needed.
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("选择的目录没有发现备份文件"));
	}
}
