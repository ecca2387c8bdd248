/*
 * Serializable user summary attached to each PurchaseHistory; its user_id is the value
 * PurchaseHistory.equals compares.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class PurchaseUser implements Serializable {
    public int user_id;
    public String nickname;
    public int avatar_id;
    public String avatar_image_url;
}
