/*
 * Contract for the worker that writes a backup file, restores from one, and checks the file.
 */
package cn.solrerio.powerremember.uis.backup;

public interface IProccessor_backup {

	void backup2File(String fileFullPath);

	void makeSureFileIsOk();

	void restoreFromFile(String filefullname);
	
}
