/*
 * A Bmob table row describing one backup: the local user key it belongs to, a name, optional info
 * and the uploaded database file. BackupProcessor fills in the key, name and file before saving.
 * RestoreProcessor queries on the udUserKey column and reads the file back.
 */
package com.obvinex.permit.uis.usercenter.backup;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class StudyDataBak extends BmobObject {
    /**
     * This field is stored and queried under the column name udUserKey, and its getter is
     * getUdUserId.
     */
    private String udUserKey;
    private String bmobUserId;
    private String bakName;
    private String bakInfo;
    /**
     * Holds the uploaded database file; the restore reads its download URL from here.
     */
    private BmobFile bakFile;

    public StudyDataBak() {
        super();
    }

    public String getUdUserId() {
        return udUserKey;
    }

    public void setUdUserKey(String udUserKey) {
        this.udUserKey = udUserKey;
    }

    public String getBmobUserId() {
        return bmobUserId;
    }

    public void setBmobUserId(String bmobUserId) {
        this.bmobUserId = bmobUserId;
    }

    public String getBakName() {
        return bakName;
    }

    public void setBakName(String bakName) {
        this.bakName = bakName;
    }

    public String getBakInfo() {
        return bakInfo;
    }

    public void setBakInfo(String bakInfo) {
        this.bakInfo = bakInfo;
    }

    public BmobFile getBakFile() {
        return bakFile;
    }

    public void setBakFile(BmobFile bakFile) {
        this.bakFile = bakFile;
    }

    @Override
    public String toString() {
        return "StudyDataBak [udUserKey=" + udUserKey + ", bmobUserId="
                + bmobUserId + ", bakName=" + bakName + ", bakInfo=" + bakInfo
                + ", bakFile=" + bakFile + "]";
    }

}
