/*
 * Holds the package-specific C2D_MESSAGE permission name as a string constant.
 */
package com.lorrevo.cocmaps;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.lorrevo.cocmaps.permission.C2D_MESSAGE";
    }
}
