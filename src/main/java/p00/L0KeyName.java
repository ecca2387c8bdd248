package p00;

/**
 * Same string as L0KeyNameAlias.value; not final, so it is reassignable.
 */
public final class L0KeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.l0";
}
