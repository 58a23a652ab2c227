/*
 * Stand-in for the momo game SDK (HttpCallBack): a sign-in and billing service is not rebuilt. It signs the
 * device's player in with a vtoken that the stand-in server checks, and answers payments unpaid
 * unless a test's own call sets them paid.
 */
package com.immomo.gamesdk.http;

public interface HttpCallBack {
    /** o is the signed-in MDKPersional, array[0] its vtoken. */
    void doSucess(Object o, String[] array);

    void doCancel();

    void doFailure(Exception ex, int code);
}
