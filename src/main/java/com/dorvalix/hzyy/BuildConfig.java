package com.dorvalix.hzyy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvalix.hzyy";
  public static final String BUILD_TYPE = "release";
  public static final String OAK = "YOUR_OAK_HERE";
  public static final String UTSVersion = "31354542353835";
  public static final int VERSION_CODE = 185;
  public static final String VERSION_NAME = "2026.06";
}
