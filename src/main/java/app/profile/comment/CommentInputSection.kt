/*
 * Renders a comment entry form made of a character counter, a fixed-height text field and a post
 * button. CommentInputSection holds the typed text and its length as state. The hint seeds both
 * through a LaunchedEffect keyed on the hint, and each edit updates both. The button is enabled
 * only when the text is not blank, within maxLength and canPost is true, and a click passes the
 * current text to onPostClick. PostButton chooses its label and colors by whether the hint was
 * non-empty, that is, a repost.
 */
package app.profile.comment

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import compose.components.RoundedCornerButton
import jp.obtarel.showroom.R

/**
 * コメント入力セクションを表示する Composable
 *
 * @param modifier 修飾
 * @param maxLength コメントの最大文字数。デフォルト値は120
 * @param hint 既存のコメント。入力欄の初期値となり、空でない場合は再投稿として扱う
 * @param canPost 投稿可能かどうかのフラグ。デフォルト値はtrue
 * @param focusRequester 入力欄のフォーカス要求
 * @param bringIntoViewRequester 入力欄を表示領域内に移動させるためのリクエスタ
 * @param interactionSource 入力欄の相互作用ソース
 * @param onPostClick 投稿ボタンをクリック時のコールバック
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CommentInputSection(
    modifier: Modifier = Modifier,
    maxLength: Int = 120,
    hint: String = "",
    canPost: Boolean = true,
    focusRequester: FocusRequester = remember { FocusRequester() },
    bringIntoViewRequester: BringIntoViewRequester = remember { BringIntoViewRequester() },
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onPostClick: (String) -> Unit
) {
    Column(modifier = modifier) {
        // length always mirrors text.length; it is written together with text in both the effect
        // and onValueChange, so any new place that sets text must also set length or the counter
        // and limit check go stale.
        var length by remember { mutableStateOf(0) }
        var text by rememberSaveable { mutableStateOf("") }

        // 既存コメントを入力欄に反映する
        LaunchedEffect(hint) {
            // Runs on first composition and again whenever hint changes, overwriting anything
            // typed with hint; an empty hint therefore clears the field.
            text = hint
            length = text.length
        }

        // 文字数表示
        Text(
            text = "$length/$maxLength",
            modifier = Modifier.align(Alignment.End),
            color = if (length > maxLength) SRThemeOld.colors.error
                       else SRThemeOld.colors.textSecondary
        )

        Spacer(modifier = Modifier.height(10.dp))

        //テキスト入力
        BasicTextField(
            value = text,
            onValueChange = {
                text = it
                length = it.length
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .background(SRThemeOld.colors.inputBackground)
                .bringIntoViewRequester(bringIntoViewRequester)
                .focusRequester(focusRequester),
            textStyle = SRThemeOld.typography.body,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            interactionSource = interactionSource,
            cursorBrush = SolidColor(SRThemeOld.colors.cursor),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.padding(8.dp)) {
                    // The placeholder is drawn only while text is empty, and before innerTextField
                    // in the same Box so the typed text and cursor sit on top of it.
                    if (text.isEmpty()) {
                        Text(
                            text = stringResource(R.string.L_POST_RECOMMEND_COMMENT_MESSAGE),
                            style = SRThemeOld.typography.body.copy(color = Color(0xFF999999))
                        )
                    }
                    innerTextField()
                }
            }
        )

        Spacer(modifier = Modifier.height(20.dp))

        // 既存コメントがある場合は再投稿
        val isRepost = hint.isNotEmpty()
        // Input is never truncated to maxLength: with the default 120, typing 121 characters shows
        // 121/120 in the error color and makes isOverLimit true, which disables the button.
        val isOverLimit = length > maxLength

        // isNotBlank means whitespace-only input such as three spaces (length 3, within the limit)
        // still leaves the button disabled; the click sends text exactly as typed, untrimmed.
        PostButton(
            isRepost = isRepost,
            enabled = text.isNotBlank() && !isOverLimit && canPost,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 40.dp)
                .align(Alignment.CenterHorizontally),
            onClick = { onPostClick(text) }
        )

        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * 投稿ボタン
 *
 * @param isRepost リポストかどうかのフラグ
 * @param enabled 投稿ボタンを有効化するかどうかのフラグ
 * @param modifier 修飾
 * @param onClick 投稿ボタンをクリック時のコールバック
 */
@Composable
fun PostButton(isRepost: Boolean, enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The label resource is chosen from the same isRepost flag as the colors below, so both switch
    // together when the hint becomes non-empty.
    val post = if(isRepost) R.string.L_REPOST_COMMENT else R.string.L_POST
    // A repost uses the accent color as background, and when disabled the same accent at 0.12
    // alpha, so a disabled repost button stays faintly tinted rather than using the default
    // disabled color.
    val buttonColors = if (isRepost) {
        val accent = SRThemeOld.colors.accent
        ButtonDefaults.buttonColors(
            backgroundColor = accent,
            disabledBackgroundColor = accent.copy(alpha = 0.12f)
        )
    } else {
        SRThemeOld.buttonColors
    }
    // The repost label color depends on the theme: textPrimary on a light theme against the accent
    // background, textOnPrimary otherwise; a normal post always uses textOnPrimary.
    val textColor = if (isRepost) {
        if (SRThemeOld.colors.isLight) SRThemeOld.colors.textPrimary
        else SRThemeOld.colors.textOnPrimary
    } else {
        SRThemeOld.colors.textOnPrimary
    }
    // enabled and colors are passed straight through, so the disabled look of the button comes
    // from buttonColors chosen above.
    RoundedCornerButton(
        onClick = onClick,
        modifier = modifier,
        text = stringResource(post),
        textStyle = SRThemeOld.typography.button.copy(color = textColor),
        enabled = enabled,
        colors = buttonColors
    )
}
