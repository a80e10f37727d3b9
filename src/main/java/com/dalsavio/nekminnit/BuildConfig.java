package com.dalsavio.nekminnit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
