package p00;

/**
 * Mirrors B1KeyName.value, but changing one field never updates the other.
 */
public final class B1KeyNameAlias {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.b1";
}
