/*
 * Request body recording a policy agreement for an account; the no-argument form takes the id from
 * the current session.
 */
package com.kk.thermometer.data.server.request;

import app.account.SessionHelper;

public class PolicyAgreeRequest extends BaseRequest {
    public final long accountId;
    public final int agreeState;

    /**
     * Takes accountId from SessionHelper.getAccountId() at construction time.
     */
    public PolicyAgreeRequest() {
        this(SessionHelper.getAccountId());
    }

    public PolicyAgreeRequest(long accountId) {
        this.accountId = accountId;
        // Fixed at 1, since no constructor takes another value.
        this.agreeState = 1;
    }

    public static PolicyAgreeRequest create() {
        return new PolicyAgreeRequest();
    }

    public static PolicyAgreeRequest create(long accountId) {
        return new PolicyAgreeRequest(accountId);
    }
}
