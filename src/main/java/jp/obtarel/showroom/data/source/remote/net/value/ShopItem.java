/*
 * Shop item response with price, retailer, present counts and variations; per-variation stock is
 * summed or checked for sell-out.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.ArrayList;

public class ShopItem extends ApiResponse {
    public int id;
    public String name;
    public String description;
    public ArrayList<ItemVariation> variations;
    public int price;
    public Retailer retailer;
    public String retailer_url_with_item_id;
    public int present_count;
    public int present_stock;
    public int present_limit;
    public boolean is_room_item;

    /**
     * True only when every variation has stock exactly 0, so a negative stock counts as not sold
     * out. An empty list gives true, and a null list throws NullPointerException.
     */
    public boolean isSoldOut() {
        for (ItemVariation v : variations) {
            if (v.stock != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sums the variation stocks; for example, stocks 2, 0 and 5 give 7, and an empty list gives 0.
     */
    public int totalStock() {
        int result = 0;
        for (ItemVariation v : variations) {
            result += v.stock;
        }

        return result;
    }
}
