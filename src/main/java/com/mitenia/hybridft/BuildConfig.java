package com.mitenia.hybridft;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xtreme.monstersmartlighting";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hybridft";
  public static final int VERSION_CODE = 61;
  public static final String VERSION_NAME = "1.0.45(3)";
}
