/*
 * Appends an ID, "_sp.png" and a ?v= version to baseUrl without adding a separator; level 3 with
 * version 2 gives baseUrl followed by "3_sp.png?v=2".
 */
package app.util3

object ImageUrlBuilder {
    fun buildLevelImageUrl(baseUrl: String, level: Int, imageVersion: Int): String {
        return "$baseUrl${level}_sp.png?v=$imageVersion"
    }

    fun buildTitleImageUrl(baseUrl: String, titleId: Int, imageVersion: Int): String {
        return "$baseUrl${titleId}_sp.png?v=$imageVersion"
    }
}
