/*
 * Holds the app's custom message permission name as a compile-time string constant.
 */
package com.norlaza.itp;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.norlaza.itp.permission.JPUSH_MESSAGE";
  }
}
