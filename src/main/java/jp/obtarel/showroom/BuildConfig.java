package jp.obtarel.showroom;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.obtarel.showroom";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googlePlay";
  public static final int VERSION_CODE = 4020002;
  public static final String VERSION_NAME = "4.2.0.2";
  public static final boolean USE_CRITTERCISM = true;
  public static final String BUILD_VERSION = "";
  public static final boolean LEAKCANARY_DEFAULT_ENABLED = false;
  public static final boolean STETHO_DEFAULT_ENABLED = false;
}
