package p00;

/**
 * Mirrors S0KeyName.value; a change must be made in both fields.
 */
public final class S0KeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.s0";
}
