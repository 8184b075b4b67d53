package com.dalvotix.editors;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dalvotix.editors";
    public static final String BUILD_TYPE = "trial";
}
