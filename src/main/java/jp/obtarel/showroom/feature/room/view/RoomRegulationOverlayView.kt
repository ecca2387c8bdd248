/*
 * Covers its area with a semi-transparent black layer and a centred white message, and starts
 * hidden. showMessage() sets the text, makes the layer visible and raises it above its siblings.
 * showAgeLimit() maps an AgeLimit value to a string resource and goes through that same path.
 * hide() only toggles visibility.
 */
package jp.obtarel.showroom.feature.room.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import broadcast.menu.AgeLimit
import jp.obtarel.showroom.R

/**
 * 配信/視聴制限オーバーレイView
 * - 年齢制限時などに表示するメッセージ
 */
class RoomRegulationOverlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val messageView: TextView

    init {
        // 背景色（半透明の黒）
        setBackgroundColor(0x99000000.toInt())
        messageView = createMessageView()
        addView(messageView)
        // Hidden until showMessage() or showAgeLimit() is called.
        visibility = GONE
    }

    /**
     * メッセージ表示用のTextViewを作成
     */
    private fun createMessageView(): TextView {
        return TextView(context).apply {
            // レイアウトパラメータ
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // 画面中央に配置
                gravity = android.view.Gravity.CENTER
            }

            // テキストスタイル
            gravity = android.view.Gravity.CENTER
            setPadding(
                16.dpToPx(context),
                16.dpToPx(context),
                16.dpToPx(context),
                16.dpToPx(context)
            )
            setTextColor(0xFFFFFFFF.toInt()) // 白色のテキスト
            // The TextView textSize setter takes sp, so the text follows the user's font scale.
            textSize = 17f // 17sp
        }
    }

    /**
     * dpをpxに変換
     */
    private fun Int.dpToPx(context: Context): Int {
        val density = context.resources.displayMetrics.density
        // The result is truncated rather than rounded: 16dp at density 2.625 gives 42.0, which
        // becomes 42px, and at 1.5 it gives 24px.
        return (this * density).toInt()
    }

    /**
     * オーバーレイを非表示にする
     */
    fun hide() {
        visibility = GONE
    }

    /**
     * 指定メッセージを表示
     */
    fun showMessage(message: String) {
        messageView.text = message
        visibility = VISIBLE
        // bringToFront() reorders the overlay within its parent so that it draws above sibling
        // views added after it.
        bringToFront()
    }

    /**
     * 年齢制限メッセージを表示
     * - resources から直接取得して表示
     */
    fun showAgeLimit(limitAge: AgeLimit) {
        val resId = when (limitAge) {
            // Only UNDER_16 uses the first description; every other AgeLimit value falls through
            // to the second string.
            AgeLimit.UNDER_16 -> R.string.L_AGE_LIMIT_DIALOG_DESCRIPTION
            else -> R.string.L_AGE_LIMIT_DIALOG_DESCRIPTION2
        }
        showMessage(context.getString(resId))
    }
}
