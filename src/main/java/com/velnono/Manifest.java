/*
 * Holds the app's custom permission names as string constants, grouped in a nested class.
 */
package com.velnono;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.velnono.paris.hotelmarignan.permission.C2D_MESSAGE";
    public static final String UA_DATA = "com.velnono.paris.hotelmarignan.permission.UA_DATA";
  }
}
