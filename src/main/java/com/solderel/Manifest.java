/*
 * Declares a final Manifest class holding an empty, static nested permission class.
 */
package com.solderel;

public final class Manifest {
    public static final class permission {
    }
}
