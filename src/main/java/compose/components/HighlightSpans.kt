/*
 * Builds AnnotatedStrings that style parts of a text: every occurrence of given strings, the first
 * match of a regex, or URLs tagged with a string annotation. Each builder walks the matches in
 * order, appending the plain text between them and the matched text under the style. It then
 * appends the rest of the text after the last match. HighlightSpans exposes the first and last
 * builders through one object.
 */
package compose.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * テキスト中のキーワードをハイライト（スタイルを適用）するAnnotatedStringを生成。
 *
 * @param text 対象のテキスト
 * @param spanStyle 適用するスタイル
 * @return ハイライトが適用されたAnnotatedString
 */
fun highlightAll(
    text: String,
    highlightTexts: List<String>,
    spanStyle: SpanStyle,
): AnnotatedString {
    var prevEnd = 0
    val annotatedString =
        buildAnnotatedString {
            // Each string is escaped and joined into an alternation, so characters like '.' match
            // literally. At a given position the earlier list entry wins, so ["ab", "abc"] on
            // "abc" styles only "ab". An empty list yields an empty pattern whose zero-length
            // matches add no text.
            val pattern = highlightTexts.joinToString("|") { Regex.escape(it) }
            val regex =
                pattern.toRegex()
            for (match in regex.findAll(text)) {
                append(
                    text.substring(prevEnd until match.range.first),
                )
                pushStyle(spanStyle)
                append(match.value)
                pop()
                // range.last is inclusive, so the next plain segment starts one past it.
                prevEnd = match.range.last + 1
            }
            append(text.substring(prevEnd until text.length))
        }
    return annotatedString
}

/**
 * 最初に一致するキーワードだけにスタイルを適用する AnnotatedString を生成。
 *
 * @param text 対象のテキスト
 * @param highlightText ハイライト対象の文字列（正規表現として解釈される）
 * @param spanStyle ハイライト時のスタイル（太字・色など）
 * @return 一部にスタイルが適用された AnnotatedString
 */
fun highlightFirst(
    text: String,
    highlightText: String,
    spanStyle: SpanStyle,
): AnnotatedString {
    var prevEnd = 0

    val annotatedString =
        buildAnnotatedString {
            // The input is not escaped, so it acts as a regex and "a.c" also matches "abc".
            val regex = highlightText.toRegex()

            val firstMatch = regex.find(text)
            if (firstMatch != null) {
                append(text.substring(0 until firstMatch.range.first))

                pushStyle(spanStyle)
                append(firstMatch.value)
                pop()

                prevEnd = firstMatch.range.last + 1
            }

            // With no match, prevEnd is still 0 and the whole text is appended unstyled.
            append(text.substring(prevEnd until text.length))
        }

    return annotatedString
}

/**
 * テキスト中のURLを検出してリンクと同じようなスタイルを適用。
 * ハイライト可能：URL
 *
 * @param text 対象のテキスト
 * @param spanStyle 適用するスタイル
 * @return URLにスタイルが適用されたAnnotatedString
 */
fun linkifyUrls(
    text: String,
    spanStyle: SpanStyle,
): AnnotatedString {
    var prevEnd = 0

    val annotatedString =
        buildAnnotatedString {
            val pattern = "(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+\\@]+"
            val regex = pattern.toRegex()
            for (match in regex.findAll(text)) {
                append(text.substring(prevEnd until match.range.first))
                // The "URL" tag carries the matched address over the same range, so a tapped link
                // can be looked up. The pop below closes this annotation, since withStyle pops its
                // own style.
                pushStringAnnotation(tag = "URL", annotation = match.value)
                withStyle(style = spanStyle) {
                    append(match.value)
                }
                pop()
                prevEnd = match.range.last + 1
            }
            append(text.substring(prevEnd until text.length))
        }
    return annotatedString
}

/** The span builders above under one name: calling it highlights every given text. */
object HighlightSpans {
    operator fun invoke(text: String, highlights: List<String>, highlightStyle: SpanStyle): AnnotatedString =
        highlightAll(text, highlights, highlightStyle)

    /**
     * The call is qualified with the package so it reaches the top-level function instead of this
     * member of the same name.
     */
    fun linkifyUrls(text: String, spanStyle: SpanStyle): AnnotatedString =
        compose.components.linkifyUrls(text, spanStyle)
}
