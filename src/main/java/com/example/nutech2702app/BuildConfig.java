package com.example.nutech2702app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.example.nutech2701app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "one";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.23.0605";
  public static final String channel = "Nutech2701";
}
