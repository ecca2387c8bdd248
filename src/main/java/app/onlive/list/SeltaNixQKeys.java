package app.onlive.list;

public final class SeltaNixQKeys {
  /**
   * Same value as SeltaNixQKeyNames.qKey; not final, so code can reassign it.
   */
  public static String qKey = "lv.q";
}
