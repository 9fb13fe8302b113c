package com.galnero.khmer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
