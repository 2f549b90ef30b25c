/*
 * Static accessors for the current account that fall back to defaults when AccountManagerImpl has
 * no instance: account id 0, and an access token that is never null but empty instead.
 */
package app.account;

import app.data.repository.AccountManagerImpl;

/**
 * 账户信息帮助类
 */
public class SessionHelper {

    public static long getAccountId() {
        AccountManagerImpl instance = AccountManagerImpl.INSTANCE;
        if (instance == null) {
            return 0;
        }
        return instance.getAccountId();
    }

    public static String getAccessToken() {
        AccountManagerImpl instance = AccountManagerImpl.INSTANCE;
        if (instance == null) {
            return "";
        }
        String token = instance.getAccessToken();
        return token == null ? "" : token;
    }
}
