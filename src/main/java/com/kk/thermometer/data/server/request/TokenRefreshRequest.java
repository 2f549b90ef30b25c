/*
 * Request body pairing a refresh token with the session's account id; build it only once the
 * session holds the account, because the final id is never updated.
 */
package com.kk.thermometer.data.server.request;

import app.account.SessionHelper;

public class TokenRefreshRequest extends BaseRequest{
    public final long accountId;
    public final String refreshToken;

    public TokenRefreshRequest(String refreshToken){
        this.refreshToken = refreshToken;
        // Read from SessionHelper.getAccountId() at construction.
        accountId = SessionHelper.getAccountId();
    }

    public static TokenRefreshRequest create(String refreshToken){
        return new TokenRefreshRequest(refreshToken);
    }
}
