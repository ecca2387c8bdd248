/*
 * Top-level item categories; getCategoryNames copies their names in order into a new list, which
 * is empty when categories is null.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.ArrayList;

public class ItemCategories extends ApiResponse{
    public ArrayList<ItemCategory> categories;

    public ArrayList<String> getCategoryNames() {
        ArrayList<String> names = new ArrayList<>();
        if (categories != null) {
            for (ItemCategory c : categories) {
                names.add(c.name);
            }
        }

        return names;
    }
}
