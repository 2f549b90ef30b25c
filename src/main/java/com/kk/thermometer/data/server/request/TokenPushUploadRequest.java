package com.kk.thermometer.data.server.request;

import com.google.gson.annotations.SerializedName;
import app.account.SessionHelper;

/**
 * Request body uploading a push token for the session's account. Each factory fills one token and
 * leaves the other null, and Gson omits null fields by default, so only the given token is sent.
 */
public class TokenPushUploadRequest extends BaseRequest {
    public final long accountId;
    public final String fcmToken;
    @SerializedName(value = "alipushDeviceId")
    public final String aliyunDeviceToken;

    /**
     * accountId is read from SessionHelper.getAccountId() when the object is built.
     */
    public TokenPushUploadRequest(String aliyunDeviceToken,String fcmToken){
        this.accountId = SessionHelper.getAccountId();
        this.aliyunDeviceToken = aliyunDeviceToken;
        this.fcmToken = fcmToken;
    }

    public static TokenPushUploadRequest createAliyun(String aliyunToken) {
        // For example, createAliyun(t) gives aliyunDeviceToken t and fcmToken null.
        return new TokenPushUploadRequest(aliyunToken,null);
    }
    public static TokenPushUploadRequest createFcm(String fcmToken) {
        return new TokenPushUploadRequest(null,fcmToken);
    }
}
