package com.app.tgtg;

public final class BuildConfig {
}
