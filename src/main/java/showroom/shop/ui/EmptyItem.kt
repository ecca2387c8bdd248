/*
 * A singleton list entry that carries no data at all.
 */
package showroom.shop.ui

object EmptyItem : UiItem
