/*
 * Holds a custom permission name as a compile-time string constant.
 */
package com.bralenia.adda;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.bralenia.adda.permission.C2D_MESSAGE";
  }
}
