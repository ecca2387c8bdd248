package p00;

/**
 * Same string as G0KeyNameAlias.value; not final, so it can be overwritten.
 */
public final class G0KeyName {
  // Fully qualified name of the class this key stands for.
  public static String value = "p00.g0";
}
