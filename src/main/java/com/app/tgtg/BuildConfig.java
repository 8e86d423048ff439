package com.app.tgtg;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.app.tgtg";
    public static final String VERSION_NAME = "19.6.1";
}
