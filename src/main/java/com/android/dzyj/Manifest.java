package com.android.dzyj;

/**
 * Permission constant for writing APN settings, declared by the app manifest.
 */
public final class Manifest {
    public static final class permission {
        /** Allows an application to write the apn settings.
            <p>Not for use by third-party applications. */
        public static final String WRITE_APN_SETTINGS="android.permission.WRITE_APN_SETTINGS";
    }
}
