package p00;

/**
 * Mirrors UKeyName.value; the separate fields must be kept equal by hand.
 */
public final class UKeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.u";
}
