package app.ui.ext

import android.icu.text.BreakIterator

/**
 * Counts user-perceived characters, so a combined emoji counts once; empty text gives 0.
 */
fun CharSequence.countGraphemes(): Int {
    val breakIterator = BreakIterator.getCharacterInstance()
    breakIterator.setText(this.toString())
    var count = 0
    while (breakIterator.next() != BreakIterator.DONE) {
        count++
    }
    return count
}
