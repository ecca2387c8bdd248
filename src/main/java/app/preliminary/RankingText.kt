/*
 * Builds ranking labels: giftRankText formats what a ranker still needs according to the gift
 * ranking type, and boldFirstWord splits a countdown so everything after its first word can be
 * bold.
 */
package app.preliminary

import android.content.Context
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingType
import java.text.NumberFormat
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

fun giftRankText(context: Context, type: GiftRankingType, rank: Int, next: Int): String {
    // Rank below 2 or a zero gap gives a dash; otherwise Points gives e.g. 1,500pt with comma
    // grouping, Standard an empty string and None a dash.
    return if (rank < 2 || next == 0) "-"
    else when (type) {
        GiftRankingType.Points -> NumberFormat.getNumberInstance().format(next) + "pt"

        GiftRankingType.Person -> context.getString(
            R.string.L_PERSON,
            NumberFormat.getNumberInstance().format(next)
        )

        GiftRankingType.Pieces -> context.getString(
            R.string.L_PIECES,
            NumberFormat.getNumberInstance().format(next)
        )

        GiftRankingType.Standard -> ""

        GiftRankingType.None -> {
            "-"
        }
    }
}

fun boldFirstWord(context: Context, textToBold: String): AnnotatedString {
    // True for any text other than the before-event and finished strings, i.e. a countdown; only
    // then is the tail bold.
    val isEventEnded = textToBold != context.getString(R.string.L_BEFORE_THE_EVENT) &&
        textToBold != context.getString(R.string.L_FINISHED)

    // Splits at each single whitespace character, so "after 3 days" leaves "after " normal and "3
    // days" bold, while a one-word text takes the plain branch.
    val words = textToBold.split("\\s".toRegex())
    return when {
        words.isNotEmpty() && words.size > 1 -> buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Normal,
                )
            ) {
                append(words[0] + " ")
            }
            withStyle(
                style = SpanStyle(
                    fontWeight = if (isEventEnded) FontWeight.Bold else FontWeight.Normal,
                )
            ) {
                // Every word after the first is appended, separated by single spaces.
                if (words.size == 2) append(words[1])
                if (words.size == 3) {
                    append(words[1])
                    append(" " + words[2])
                }
                if (words.size > 3) append(words.drop(1).joinToString(" "))
            }
        }

        else -> AnnotatedString(
            textToBold, spanStyle = SpanStyle(
                fontWeight = FontWeight.Normal,
            )
        )
    }
}
