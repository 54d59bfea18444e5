/*
 * Holds two custom permission names as string constants for code to refer to.
 */
package com.app.kalyanimotors;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.app.kalyanimotors.android.gcm.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.app.kalyanimotors.permission.MAPS_RECEIVE";
    }
}
