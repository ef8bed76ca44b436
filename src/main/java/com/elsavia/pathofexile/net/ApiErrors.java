/*
 * Defines ApiException, a checked exception with no fields or behaviour of its own.
 */
package com.elsavia.pathofexile.net;

public class ApiErrors {

    public static class ApiException extends Exception {
    }

}
