package p00;

/**
 * Same string as YKeyNameAlias.value; the field is not final, so it can be reassigned.
 */
public final class YKeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.y";
}
