/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.bribedor.ld_fastpower;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bribedor.ld_fastpower.permission.JPUSH_MESSAGE";
  }
}
