package com.example.myzce;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean IS_DEBUG = false;
  public static final String APPLICATION_ID = "com.example.myzce";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1100;
  public static final String VERSION_NAME = "1.1.0.0";
}
