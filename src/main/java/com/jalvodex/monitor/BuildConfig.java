package com.jalvodex.monitor;

public final class BuildConfig {
	public static final boolean DEBUG = Boolean.parseBoolean("false");
	public static final String APPLICATION_ID = "com.jalvodex.monitor";
	public static final String BUILD_TYPE = "release";
	public static final int VERSION_CODE=63;
	public static final String VERSION_NAME="2.1.1";
}
