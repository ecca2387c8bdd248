package p00;

/**
 * Mirrors C0KeyName.value; reassigning either field leaves the other untouched.
 */
public final class C0KeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.c0";
}
