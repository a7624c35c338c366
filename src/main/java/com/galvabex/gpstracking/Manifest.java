/*
 * Exposes the app's C2D_MESSAGE permission name as a constant inside a nested permission class.
 */
package com.galvabex.gpstracking;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galvabex.gpstracking.permission.C2D_MESSAGE";
    }
}
