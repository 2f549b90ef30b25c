/*
 * Request body carrying one account string, plus the base package name; create just calls the
 * constructor.
 */
package com.kk.thermometer.data.server.request;

public class AccountStatusRequest extends BaseRequest {
    public final String account;

    public AccountStatusRequest(String account) {
        this.account = account;
    }

    public static AccountStatusRequest create(String account){
        return new AccountStatusRequest(account);
    }
}
