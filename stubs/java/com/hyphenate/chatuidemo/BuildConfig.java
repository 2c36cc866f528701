/** Stand-in for the Easemob chat demo module's generated BuildConfig (not served by any registry): only the DEBUG flag the app reads, off as in a release build. */
package com.hyphenate.chatuidemo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
