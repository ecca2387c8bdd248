/*
 * Empty request type with one shared instance, INSTANCE, to pass wherever a request object is
 * required.
 */
package jp.obtarel.showroom.net.value;

public class VoidRequest {
    public static final VoidRequest INSTANCE = new VoidRequest();
}
