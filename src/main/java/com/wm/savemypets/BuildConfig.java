package com.wm.savemypets;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
