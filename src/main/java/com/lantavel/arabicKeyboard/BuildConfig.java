package com.lantavel.arabicKeyboard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.voicetyping.arabickeyboard.speech.dictation.recognition";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.3";
  // Fields from default config.
  public static final int VERSION_CODE = 14;
}
