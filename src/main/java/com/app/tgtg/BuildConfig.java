package com.app.tgtg;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.app.tgtg";
}
