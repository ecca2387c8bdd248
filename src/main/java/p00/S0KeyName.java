package p00;

/**
 * Same string as S0KeyNameAlias.value; not final, so it can change at runtime.
 */
public final class S0KeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.s0";
}
