/*
 * Stand-in for the momo game SDK (MDKPersional): a sign-in and billing service is not rebuilt. It signs the
 * device's player in with a vtoken that the stand-in server checks, and answers payments unpaid
 * unless a test's own call sets them paid.
 */
package com.immomo.gamesdk.bean;

public class MDKPersional {
    private final String userId;
    private final String name;

    public MDKPersional(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
