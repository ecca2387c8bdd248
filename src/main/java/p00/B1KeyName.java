package p00;

/**
 * Same string as B1KeyNameAlias.value; not final, so any code may overwrite it.
 */
public final class B1KeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.b1";
}
