package com.quanenia.thiefcompanionfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
