/*
 * Holds the permission name string as a compile-time constant for code that refers to it.
 */
package com.net.boost;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pk.internetboosterpro.permission.C2D_MESSAGE";
  }
}
