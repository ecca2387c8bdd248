/*
 * ApiResponse for one item variation: name, id, stock count, product id and image list.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.ArrayList;

public class ItemVariation extends ApiResponse {
    public String name;
    public int id;
    public int stock;
    public String productId;
    public ArrayList<String> images;
}
