/*
 * API response value naming a retailer by id; each ShopItem embeds one.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class Retailer extends ApiResponse {
    public int id;
    public String name;
}
