package p00;

/**
 * Mirrors HKeyName.value; a write to one does not reach the other.
 */
public final class HKeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.h";
}
