/*
 * Holds toggle inputs, defaulting to a Japanese locale with Japanese as current.
 */
package app.room.menu

import java.util.Locale

data class CommentLanguageToggleButtonState(
    val locale: Locale = Locale.JAPAN,
    val first: Language = Language.Japanese,
    val second: Language = Language.Indonesia,
    val current: Language = Language.Japanese
)
