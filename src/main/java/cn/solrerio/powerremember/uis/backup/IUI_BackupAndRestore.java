/*
 * Callbacks a backup screen implements: progress messages, and start, failure with cause, and
 * success for backup and restore.
 */
package cn.solrerio.powerremember.uis.backup;

public interface IUI_BackupAndRestore {

	void notifyStartBackup();

	void showProccessingMsg(String msg);

	void notifyBackupWorkFail(String causeMsg);

	void notifyBackupWorkSuccess(String destName);

	void notifyStartRestore();

	void notifyRestoreWorkFail(String causeMsg);

	void notifyRestoreWorkSuccess(String destName);

}
