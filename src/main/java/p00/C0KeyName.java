package p00;

/**
 * Same string as C0KeyNameAlias.value; not final, so later writes replace it.
 */
public final class C0KeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.c0";
}
