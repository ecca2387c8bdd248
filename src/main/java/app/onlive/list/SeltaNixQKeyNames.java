package app.onlive.list;

public final class SeltaNixQKeyNames {
  /**
   * Same value as SeltaNixQKeys.qKey; not final, so code can reassign it.
   */
  public static String qKey = "lv.q";
}
