package p00;

/**
 * Same string as LKeyNameAlias.value; static and not final, so it is shared and writable.
 */
public final class LKeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.l";
}
