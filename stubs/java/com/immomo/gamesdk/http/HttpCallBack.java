/*
 * Stand-in for the momo game SDK (HttpCallBack): a sign-in and billing service is not rebuilt. It signs the
 * device's player in with a vtoken that the stand-in server checks, and answers payments unpaid
 * unless a test's own call sets them paid.
 */
package com.immomo.gamesdk.http;

public interface HttpCallBack {
    /** user is the signed-in MDKPersional, tokens[0] its vtoken. */
    void doSucess(Object user, String[] tokens);

    void doCancel();

    void doFailure(Exception ex, int code);
}
