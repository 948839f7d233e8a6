/*
 * Stand-in for the sign-in service library's dialog failure (the code was built against an
 * obfuscated copy of it): the service's page could not be shown.
 */
package com.facebook.android;

public class DialogError extends Exception {

    public DialogError(String message) {
        super(message);
    }
}
