package com.kk.thermometer.data.server.request;

import app.account.SessionHelper;

/**
 * Logout body with the session account id.
 */
public class UserLogoutRequest extends BaseRequest{
    public final long accountId;

    public UserLogoutRequest(){
        super();
        // Read from SessionHelper.getAccountId() after the package name is set.
        accountId = SessionHelper.getAccountId();
    }

    public static UserLogoutRequest create(){
        return new UserLogoutRequest();
    }
}
