/*
 * Request body reporting the app's version code and name with the session's account id. All fields
 * are final, so a changed version or account needs a new object.
 */
package com.kk.thermometer.data.server.request;

import app.account.SessionHelper;

public class UpgradeRequest extends BaseRequest {
    public final int versionCode;
    public final String versionName;
    public final long accountId;

    public UpgradeRequest(int versionCode, String versionName) {
        // Taken from SessionHelper.getAccountId() at construction.
        this.accountId = SessionHelper.getAccountId();
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public static UpgradeRequest create(int versionCode, String versionName){
        return new UpgradeRequest(versionCode,versionName);
    }
}
