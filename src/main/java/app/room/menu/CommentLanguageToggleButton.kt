/*
 * Draws a translate-icon toggle button that shows two language labels stacked in a column and
 * switches between them on click. The label for `current` uses the primary text colour. The other
 * label is gray in dark theme and the secondary colour otherwise. A click passes the non-current
 * language to `onClick` and keeps no state of its own, so the caller must feed the new value back
 * in as `current`.
 */
package app.room.menu

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import jp.obtarel.showroom.R
import java.util.Locale

@Composable
fun CommentLanguageToggleButton(
    locale: Locale,
    first: Language,
    second: Language,
    current: Language,
    onClick: (Language) -> Unit = {}
) {
    // If `current` matches neither `first` nor `second`, a click reports `first`.
    toggleButton(
        iconRes = R.drawable.ic_translate,
        content = {
            Column {
                // `second` is emitted first, so it sits on top and `first` sits below it.
                listOf(second, first).forEach {
                    Text(
                        text = languageLabelFor(it, locale),
                        style = AppTheme.typography.label.copy(
                            fontWeight = FontWeight.Bold,
                            lineHeight = 10.sp
                        ),
                        color = when {
                            current == it -> AppTheme.colors.text.primary
                            AppTheme.colors.isDark -> AppTheme.colors.fixed.gray
                            else -> AppTheme.colors.text.secondary
                        },
                        textAlign = TextAlign.Center
                    )
                }
            }
        },
        onClick = {
            // Switch to whichever language is not the current one
            onClick(
                if (current == first) second else first
            )
        }
    )
}

/**
 * The `when` has no `else` branch, so it must cover every `Language` value and still compile.
 */
private fun languageLabelFor(language: Language, locale: Locale) = when (language) {
    // Only a locale whose language code is "in" gets "Jepang"; every other locale, including
    // `Locale.JAPAN`, gets "Japanese".
    Language.Japanese -> if (locale.language == "in") "Jepang" else "Japanese"
    Language.Indonesia -> "Indonesia"
}
