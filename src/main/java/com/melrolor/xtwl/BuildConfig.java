package com.melrolor.xtwl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
