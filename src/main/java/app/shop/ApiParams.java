/*
 * Immutable, serializable pair of a category id and a name, carried between fragments in argument
 * bundles. Callers fill an ApiParamsBuilder and call build(), which passes the builder to the
 * constructor; the constructor copies both values out through the builder's static accessors.
 */
package app.shop;

import java.io.Serializable;

public class ApiParams implements Serializable {

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    /**
     * ShopItemBaseDialog passes this id to isRoomOwnerOf to decide how the picture-in-picture view
     * is shown.
     */
    public final int categoryId;

    public final String name;

    public ApiParams(ApiParamsBuilder builder) {
        categoryId = ApiParamsBuilder.categoryIdOf(builder);
        name = ApiParamsBuilder.nameOf(builder);
    }

    public static class ApiParamsBuilder {

        // The second argument is accepted but not stored.
        public ApiParamsBuilder(int categoryId, int ignored, String name) {
            this.categoryId = categoryId;
            this.name = name;
        }

        public static int categoryIdOf(ApiParamsBuilder builder) {
            return builder.categoryId;
        }

        public static String nameOf(ApiParamsBuilder builder) {
            return builder.name;
        }

        public int categoryId;

        public String name;

        public ApiParams build() {
            return new ApiParams(this);
        }
    }
}
