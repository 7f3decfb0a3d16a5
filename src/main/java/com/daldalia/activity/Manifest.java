/*
 * Exposes the app's custom permission name JPUSH_MESSAGE as a compile-time string constant.
 */
package com.daldalia.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.daldalia.activity.permission.JPUSH_MESSAGE";
    }
}
