package com.pritero.showvideo.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pritero.showvideo.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "20027";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "5.7";
}
