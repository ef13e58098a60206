/*
 * Invoked once per UCUtil.queryUCAccountID call, on the UI thread.
 */
package com.ixtano.tsdk.ucsdk;

/**
 * Receives the UC account id that belongs to a sid; empty when the server knows no such sid.
 */
public interface AccountIdCallBack {
    void getAccountId(String accountId);
}
