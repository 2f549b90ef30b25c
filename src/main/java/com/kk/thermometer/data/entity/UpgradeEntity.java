/*
 * Describes one available upgrade: whether it is forced, its version code and name, whether the
 * file is a full APK or a patch, where to download it, and the signatures of that file and of the
 * latest APK. It implements Parcelable so the description can be passed between Android
 * components. writeToParcel and CREATOR must write and read the seven fields in exactly the same
 * order and with the same types.
 */
package com.kk.thermometer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 升级信息实体类型。
 */
public class UpgradeEntity implements Parcelable {

    /**
     * These are the possible upgradeType values; the setter does no check, so any other value is
     * stored as given.
     */
    public static final int UPGRADE_TYPE_FORCE = 1;
    public static final int UPGRADE_TYPE_ASK = 2;

    public static final int FILE_TYPE_APK = 1;
    public static final int FILE_TYPE_PATCH = 2;

    public static final Creator<UpgradeEntity> CREATOR = new Creator<UpgradeEntity>() {
        @Override
        public UpgradeEntity createFromParcel(Parcel source) {
            // Reads in the order writeToParcel writes: upgradeType, versionCode, versionName,
            // fileType, fileUrl, fileSign, latestApkSign; reordering either side shifts every
            // later field.
            UpgradeEntity upgradeEntity = new UpgradeEntity();
            upgradeEntity.upgradeType = source.readInt();
            upgradeEntity.versionCode = source.readInt();
            upgradeEntity.versionName = source.readString();
            upgradeEntity.fileType = source.readInt();
            upgradeEntity.fileUrl = source.readString();
            upgradeEntity.fileSign = source.readString();
            upgradeEntity.latestApkSign = source.readString();
            return upgradeEntity;
        }

        @Override
        public UpgradeEntity[] newArray(int size) {
            return new UpgradeEntity[size];
        }
    };

    /**
     * 1: 强制升级
     * 2: 提示升级
     */
    public int upgradeType;
    /**
     * 升级包版本号
     */
    public int versionCode;
    /**
     * 升级包版本名称
     */
    public String versionName;
    /**
     * 文件类型：1-apk, 2-差分
     */
    public int fileType;
    /**
     * 文件url
     */
    public String fileUrl;
    /**
     * 文件签名
     */
    public String fileSign;
    /**
     * 最新apk签名
     */
    public String latestApkSign;

    public String getFileSign() {
        return fileSign;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getLatestApkSign() {
        return latestApkSign;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Only the value 1 counts as forced, so 2, the unset 0 or any unknown code gives false.
     */
    public boolean isForceUpgrade() {
        return upgradeType == UPGRADE_TYPE_FORCE;
    }

    /**
     * Only file type 2 counts as a patch; any other value, including the unset 0, reads as not a
     * patch.
     */
    public boolean isPatchFile() {
        return fileType == FILE_TYPE_PATCH;
    }

    public void setFileSign(String fileSign) {
        this.fileSign = fileSign;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLatestApkSign(String latestApkSign) {
        this.latestApkSign = latestApkSign;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "UpgradeEntity{" +
                "upgradeType=" + upgradeType +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", fileType=" + fileType +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileSign='" + fileSign + '\'' +
                ", latestApkSign='" + latestApkSign + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.upgradeType);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeInt(this.fileType);
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileSign);
        dest.writeString(this.latestApkSign);
    }
}
