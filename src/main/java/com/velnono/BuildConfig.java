package com.velnono;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velnono.paris.hotelmarignan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.6.2";
  public static final String UA_DEV_KEY = "";
  public static final String UA_DEV_SECRET = "";
  public static final String UA_PROD_KEY = "YOUR_UA_PROD_KEY";
  public static final String UA_PROD_SECRET = "YOUR_UA_PROD_SECRET";
}
