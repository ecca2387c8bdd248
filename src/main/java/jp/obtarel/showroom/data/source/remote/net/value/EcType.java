/*
 * Groups the integer codes for EC sales types, which EcRoomConfig.type holds.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class EcType {
    public @interface Type {}

    public static final int EC_TYPE_SHOP_ITEMS = 0;

    public static final int EC_TYPE_EXTERNAL_EC = 1;
}
