/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package app.res;

public final class ResourceIds {
    public static final int abc_vector_test = 0x7f080093;
}
