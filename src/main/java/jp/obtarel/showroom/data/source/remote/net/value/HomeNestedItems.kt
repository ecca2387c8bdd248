/*
 * Home top item that exposes its entries as a HomeNestedItem list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

interface HomeNestedItems : HomeTopItem {
    val items: List<HomeNestedItem>
}
