package app.profile.showgrade

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ShowGradeStatus
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
/**
 * 残り時間（秒）を日・時間・分のいずれかの単位の文言に変換する。
 *
 * @param context 文言リソースを取得するためのコンテキスト。
 * @param endAt 残り時間（秒）。
 * @return 変換されたテキスト。
 */
fun formatRemainingTime(
    context: Context,
    endAt: Long,
): String {
    // NOTE: 1 日(24 時間) = 60 分 * 60 秒 * 24 = 86400 秒
    val days = endAt / 86400

    // 1 時間 = 60 分 * 60 秒 = 3600 秒
    val hours = (endAt % 86400) / 3600

    // The modulo drops whole hours, so 90061 s (1 day, 1 h, 1 min, 1 s) gives days 1, hours 1,
    // minutes 1.
    val minutes = (endAt % 3600) / 60

    // Only the largest nonzero unit is shown: 90061 s shows days with 1. Under 60 s, zero and
    // negative input all fall through to minutes with 0.
    return when {
        days > 0 -> context.getString(R.string.L_UNTIL_CONFIRMED_DAYS, days.toString())
        hours > 0 -> context.getString(R.string.L_UNTIL_CONFIRMED_HOURS, hours.toString())
        minutes > 0 -> context.getString(R.string.L_UNTIL_CONFIRMED_MINUTES, minutes.toString())
        else -> context.getString(R.string.L_UNTIL_CONFIRMED_MINUTES, 0.toString())
    }
}

/**
 * 空白で区切った単語を、ロケールに応じて前半と後半で文字の太さを変えたテキスト要素にする。
 *
 * @param timeText フォーマットする時間のテキスト。
 * @param locale 区切り方を決めるためのロケール情報。
 * @return スタイルを付けたテキスト要素。
 */
fun toLineBrokenText(
    timeText: String,
    locale: Locale,
): AnnotatedString {
    val words = timeText.split(Regex("\\s"))
    if (words.isNotEmpty()) {
        val builder = AnnotatedString.Builder()
        // Japanese puts only the first word in Normal weight and the rest in Bold. Other locales put
        // the first two words in Bold and the rest in Normal.
        val isJaLocale = locale.language == "ja"
        if (isJaLocale) {
            // NOTE: 日本語の場合は最初の単語とそれ以降の単語で文字の太さを分ける
            val fontWeights = FontWeight.Companion
            // 前半
            val firstStyle = builder.pushStyle(SpanStyle(fontWeight = fontWeights.Normal))
            // Closing in finally pairs pop with every pushStyle, inner style before outer, even if appending
            // throws.
            try {
                // 単語の後ろにスペースを入れてる
                builder.append(words[0] + " ")

                // 後半
                val secondStyle = builder.pushStyle(SpanStyle(fontWeight = fontWeights.Bold))
                try {
                    // Later words are joined with no spaces, so "a b c" becomes "a " then "bc".
                    for (i in 1 until words.size) {
                        builder.append(words[i])
                    }
                } finally {
                    builder.pop(secondStyle)
                }
            } finally {
                builder.pop(firstStyle)
            }
        } else {
            // それ以外の言語では word[0], word[1] を前半とし、word[1] の後ろにスペースを入れてる
            val fontWeights = FontWeight.Companion
            // 前半
            val firstStyle = builder.pushStyle(SpanStyle(fontWeight = fontWeights.Bold))
            try {
                // A single word goes in alone with no trailing space. "2 days left" gives "2 days
                // " then "left".
                val firstWord = if (words.size > 1) "${words[0]} ${words[1]} " else words[0]
                builder.append(firstWord)

                // 後半
                val secondStyle = builder.pushStyle(SpanStyle(fontWeight = fontWeights.Normal))
                try {
                    for (i in 2 until words.size) {
                        // Spaces go between the later words but not after the last one.
                        if (i < words.size - 1) builder.append(words[i] + " ") else builder.append(words[i])
                    }
                } finally {
                    builder.pop(secondStyle)
                }
            } finally {
                builder.pop(firstStyle)
            }
        }
        return builder.toAnnotatedString()
    }
    return AnnotatedString(timeText, SpanStyle(fontWeight = FontWeight.Normal))
}

/**
 * ステータスに応じた表示テキストを返す。
 *
 * @param context 文言リソースを取得するためのコンテキスト。
 * @param status ShowGradeStatus の状態。
 * @return 表示するテキスト。表示しない場合は空文字。
 */
fun gradeStatusText(
    context: Context,
    status: ShowGradeStatus,
): String =
    when (status) {
        ShowGradeStatus.Remaining -> ""
        ShowGradeStatus.Aggregating -> context.getString(R.string.L_AGGREGATING)
        ShowGradeStatus.Confirmed -> context.getString(R.string.L_GRADE_CONFIRMED)
        ShowGradeStatus.None -> ""
    }
