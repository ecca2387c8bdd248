/*
 * Two sealed subtypes let one sequence hold either an award entry or a year separator row.
 */
package jp.obtarel.showroom.data.source.remote.net.value

sealed class EventAwardSeparators {
    data class ItemList (
            val data: EventAward
    ): EventAwardSeparators()

    data class ItemSeparator(
            val year: String
    ): EventAwardSeparators()
}
