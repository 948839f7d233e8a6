/*
 * Stand-in for the ad library's request (the code was built against an obfuscated copy of it):
 * only its error codes are used.
 */
package com.google.ads;

public final class AdRequest {

    private AdRequest() {}

    /** Why no ad came. */
    public enum ErrorCode {
        NO_FILL
    }
}
