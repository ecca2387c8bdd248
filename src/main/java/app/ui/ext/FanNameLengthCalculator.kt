/*
 * Counts the characters a user sees (grapheme clusters) with an ICU character break iterator;
 * every function and method here returns that same count.
 */
package app.ui.ext

import android.icu.text.BreakIterator

fun CharSequence.countGraphemes(): Int {
    val breakIterator = BreakIterator.getCharacterInstance()
    breakIterator.setText(this.toString())
    var count = 0
    // Each next() reaches one more boundary, so an emoji built from several code points counts
    // once, and empty text gives 0.
    while (breakIterator.next() != BreakIterator.DONE) {
        count++
    }
    return count
}

/** Length of a fan name or comment as the user sees it. */
object FanNameLengthCalculator {
    @JvmStatic
    fun calculate(text: CharSequence): Int = text.countGraphemes()

    fun calculateLength(text: CharSequence): Int = text.countGraphemes()
}

fun countLength(text: CharSequence): Int = text.countGraphemes()

fun CharSequence.textLength(): Int = countGraphemes()
