/*
 * Copies a server login result into a flat entity: the account id and access token come from its
 * nested token result, and the info-complete, agreement and expiry values come from the result
 * itself.
 */
package com.kk.thermometer.data.entity;

import com.kk.thermometer.data.server.result.LoginResult;
import com.kk.thermometer.data.server.result.TokenResult;

/**
 * 登录结果。
 */
public class LoginEntity {

    /**
     * Returns null for a null result instead of throwing, so callers must check the return value.
     */
    public static LoginEntity create(LoginResult loginResult) {
        if (loginResult == null) {
            return null;
        }

        return new LoginEntity(loginResult);
    }

    public long accountId;
    public String accessToken;
    public boolean infoComplete;

    public boolean agreeAgreement;
    public long expiredTime;

    public LoginEntity() {}

    public LoginEntity(LoginResult loginResult) {
        TokenResult tokenResult = loginResult.getTokenResult();
        // Without a token result, accountId stays 0 and accessToken stays null, while the other
        // three fields are still copied.
        if (tokenResult != null) {
            this.accountId = tokenResult.getAccountId();
            this.accessToken = tokenResult.getAccessToken();
        }

        this.infoComplete = loginResult.isInfoComplete();
        this.agreeAgreement = loginResult.isAgreeAgreement();
        this.expiredTime = loginResult.getExpiredTime();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public boolean isAgreeAgreement() {
        return agreeAgreement;
    }

    public boolean isInfoComplete() {
        return infoComplete;
    }

    @Override
    public String toString() {
        // Lists only the two flags and the expiry; the account id and token are not included.
        return "LoginEntity{" +
                "infoComplete=" + infoComplete +
                ", agreeAgreement=" + agreeAgreement +
                ", expiredTime=" + expiredTime +
                '}';
    }
}
