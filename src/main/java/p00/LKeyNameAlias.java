package p00;

/**
 * Mirrors LKeyName.value; keep both equal if either one is edited.
 */
public final class LKeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.l";
}
