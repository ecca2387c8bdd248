package p00;

/**
 * Mirrors AKeyName.value; the two are separate fields and can diverge.
 */
public final class AKeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.a";
}
