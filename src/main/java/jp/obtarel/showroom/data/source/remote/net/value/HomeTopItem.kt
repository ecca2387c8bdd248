/*
 * Gives list items a shared category id and position within that category.
 */
package jp.obtarel.showroom.data.source.remote.net.value

interface HomeTopItem {
    val categoryId: Int
    val categoryPosition: Int
}
