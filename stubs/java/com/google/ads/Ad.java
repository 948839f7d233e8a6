/*
 * Stand-in for the ad library's ad type (the code was built against an obfuscated copy of it).
 */
package com.google.ads;

public interface Ad {
}
