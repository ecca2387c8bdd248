/*
 * Filters a gift list by a text query using Japanese locale collation. searchGifts normalizes the
 * query, then runs the gifts through visibility, availability and name-match filters before
 * deduplicating and sorting; name matching normalizes each gift name the same way and searches it
 * with one shared collator.
 */
package gift.search

import android.icu.text.Collator
import android.icu.text.RuleBasedCollator
import android.icu.text.StringSearch
import java.text.Normalizer
import java.text.StringCharacterIterator
import java.util.Locale
import jp.obtarel.showroom.data.source.remote.net.value.Gift

internal object GiftSearch {

    private val japaneseCollator: RuleBasedCollator = (Collator.getInstance(Locale.JAPANESE) as RuleBasedCollator)
        .apply {
            strength = Collator.TERTIARY
        }

    fun searchGifts(
        query: String,
        gifts: List<Gift>,
        freeGiftCounts: Map<Int, Int>,
        retainedGiftIds: Set<Int>,
    ): List<Gift> {
        val normalizedQuery = normalizeText(query)
        val trimmedQuery = normalizedQuery.trim()
        // Counts code points, not chars, so the query needs at least two characters after
        // normalizing and trimming; "a" or a single surrogate-pair character yields an empty list.
        if (trimmedQuery.codePointCount(0, trimmedQuery.length) < 2) return emptyList()

        return gifts
            .asSequence()
            .filter { gift -> gift.isSearchable() }
            .filter { gift -> gift.isAvailableGift(freeGiftCounts, retainedGiftIds) }
            .filter { gift -> gift.containsText(trimmedQuery) }
            .distinctBy { gift -> gift.gift_id }
            .sortedWith(
                compareBy<Gift> { gift -> gift.point }
                    .thenBy { gift -> gift.gift_id },
            )
            .toList()
    }

    private fun Gift.isSearchable(): Boolean =
        !is_hidden && !gift_name.isNullOrEmpty()

    private fun Gift.isAvailableGift(
        freeGiftCounts: Map<Int, Int>,
        retainedGiftIds: Set<Int>,
    ): Boolean =
        !free || (freeGiftCounts[gift_id] ?: 0) > 0 || gift_id in retainedGiftIds

    private fun Gift.containsText(query: String): Boolean =
        gift_name.contains(query)

    fun String.contains(pattern: String): Boolean {
        val target = normalizeText(this)
        val searcher = StringSearch(
            pattern,
            StringCharacterIterator(target),
            japaneseCollator,
        )

        // A new StringSearch is built on each call; first() returns DONE when the pattern occurs
        // nowhere in the normalized target.
        return searcher.first() != StringSearch.DONE
    }

    fun normalizeText(value: String): String =
        Normalizer.normalize(value, Normalizer.Form.NFKC)
            .lowercase(Locale.ROOT)
}
