package p00;

/**
 * Same string as UKeyNameAlias.value; mutable static, visible to every caller.
 */
public final class UKeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.u";
}
