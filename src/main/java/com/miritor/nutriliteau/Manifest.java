/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.miritor.nutriliteau;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.miritor.nutriliteau.permission.JPUSH_MESSAGE";
  }
}
