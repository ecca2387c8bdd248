/*
 * Item category whose subcategories are read from the JSON key small_category. getCategoryNames
 * copies the subcategory names in order into a new list, which is empty when there are no
 * subcategories.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ItemCategory extends ApiResponse {
    public String name;
    @JsonProperty("small_category")
    public ArrayList<ItemSubCategory> categories;

    public ArrayList<String> getCategoryNames() {
        ArrayList<String> names = new ArrayList<>();
        if (categories != null) {
            for (ItemSubCategory c : categories) {
                names.add(c.name);
            }
        }

        return names;
    }
}
