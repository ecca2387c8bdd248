package p00;

/**
 * Same string as AKeyNameAlias.value; not final, so it is reassignable at runtime.
 */
public final class AKeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.a";
}
