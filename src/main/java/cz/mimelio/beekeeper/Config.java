/*
 * Collects app-wide constants: the logging tag, a debug flag taken from the build configuration,
 * Firebase sign-in and storage settings, and the database node names for users, beehives, notes
 * and therapy records.
 */
package cz.mimelio.beekeeper;

/**
 * Config file where are stored constants
 */
public class Config {
    // logging tag
    public static final String TAG = "Beekeeper";
    public static final boolean DEBUG = BuildConfig.DEBUG;

    public static final String FIREBASE_WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    public static final String FIREBASE_STORAGE_URL = "gs://YOUR_PROJECT_ID.appspot.com";
    public static final String FIREBASE_TAG_USERS = "users";
    public static final String FIREBASE_TAG_BEHIVES = "beehives";
    public static final String FIREBASE_TAG_NOTES = "notes";
    public static final String FIREBASE_TAG_THERAPY = "therapy";

    public static final String KEY = "key";

}
