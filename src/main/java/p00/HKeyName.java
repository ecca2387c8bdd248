package p00;

/**
 * Same string as HKeyNameAlias.value; the field is mutable and static.
 */
public final class HKeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.h";
}
