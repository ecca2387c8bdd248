/*
 * ApiResponse holding a subcategory's name and integer id.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class ItemSubCategory extends ApiResponse {
    public String name;
    public int id;
}
