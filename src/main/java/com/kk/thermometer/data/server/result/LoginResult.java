/*
 * Carries one login response as public fields with getters. WXLoginResult extends it and is read
 * with Gson, so each field maps from the JSON key of its own name.
 */
package com.kk.thermometer.data.server.result;

/**
 * 登录结果：凭证部分和账户状态。
 */
public class LoginResult {
    public TokenResult tokenResult; // 凭证
    public String aliyunPushId; // 阿里云推送ID
    public boolean infoComplete; // 是否已完善信息
    public boolean agreeAgreement; // 是否已同意协议
    public long expiredTime; // 过期时间

    public TokenResult getTokenResult() {
        return tokenResult;
    }

    public String getAliyunPushId() {
        return aliyunPushId;
    }

    public boolean isInfoComplete() {
        return infoComplete;
    }

    public boolean isAgreeAgreement() {
        return agreeAgreement;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
