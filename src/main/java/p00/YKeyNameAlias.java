package p00;

/**
 * Mirrors YKeyName.value, but is a separate field that can drift if either is reassigned.
 */
public final class YKeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.y";
}
