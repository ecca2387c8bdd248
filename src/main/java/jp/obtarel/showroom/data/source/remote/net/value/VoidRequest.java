/*
 * Has no fields, so the one shared INSTANCE serves every use.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class VoidRequest {

    public static final VoidRequest INSTANCE = new VoidRequest();
}
