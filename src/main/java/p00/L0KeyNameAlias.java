package p00;

/**
 * Mirrors L0KeyName.value; both fields are independently mutable.
 */
public final class L0KeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.l0";
}
