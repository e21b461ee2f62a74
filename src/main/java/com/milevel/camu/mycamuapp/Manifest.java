/*
 * Holds the app's custom messaging permission name as a constant.
 */
package com.milevel.camu.mycamuapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.milevel.camu.mycamuapp.thai.permission.C2D_MESSAGE";
  }
}
