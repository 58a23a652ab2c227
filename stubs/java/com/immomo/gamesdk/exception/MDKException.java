/*
 * Stand-in for the momo game SDK (MDKException): a sign-in and billing service is not rebuilt. It signs the
 * device's player in with a vtoken that the stand-in server checks, and answers payments unpaid
 * unless a test's own call sets them paid.
 */
package com.immomo.gamesdk.exception;

public class MDKException extends Exception {
}
