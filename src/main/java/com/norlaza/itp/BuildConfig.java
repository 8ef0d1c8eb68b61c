package com.norlaza.itp;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
