/*
 * Stand-in for the sign-in service library's error answer (the code was built against an
 * obfuscated copy of it): the service's message and, from a(), the error's type.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

    private final String type;

    public FacebookError(String message, String type) {
        super(message);
        this.type = type;
    }

    /** The error's type, as the service names it. */
    public String a() {
        return type;
    }
}
