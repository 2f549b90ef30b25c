/*
 * Holds the account id and the two tokens from a login; LoginResult carries it in its tokenResult
 * field.
 */
package com.kk.thermometer.data.server.result;

/**
 * 访问凭证结果。
 */
public class TokenResult {
    public long accountId; // 账户ID
    public String accessToken; // 访问凭证
    public String refreshToken; // 刷新凭证

    public long getAccountId() {
        return accountId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
