/*
 * Base class for timeline cells: each cell is a FrameLayout that binds a TimelineItem in setup,
 * and the helpers scale text sizes by the user's comment size preference.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import jp.obtarel.showroom.pref.SettingsPref

/**
 * コメントリスト内のセルとなるViewのインタフェース.
 */
abstract class TimelineListCellView : FrameLayout {
    /**
     * Created in the base constructor, so subclass initialisers can already read it.
     */
    val pref: SettingsPref

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        pref = SettingsPref(context)
    }

    /**
     * TimelineItemを用いてセルの表示内容を設定する.
     * @param timelineItem セルの表示内容を記録したTimelineItem.
     */
    abstract fun setup(isOwner: Boolean, timelineItem: TimelineItem, isRightWindow: Boolean)

    /**
     * コメントテキストのサイズを設定.
     */
    fun setCommentTextSize(tv: TextView) {
        // The size is a resource base times the rate as a percent, in scaled pixels: a base of 14
        // with a rate of 120 gives 16.8 sp. The rate is read anew on each call.
        tv.setTextSize(resources.getInteger(R.integer.room_comment_size_base) * pref.commentSizeRate().get().toFloat() / 100.0f)
    }

    /**
     * ユーザ名テキストのサイズを設定.
     */
    fun setNicknameTextSize(tv: TextView) {
        tv.setTextSize(
            resources.getInteger(R.integer.room_nickname_size_base) * pref.commentSizeRate().get().toFloat() / 100.0f,
        )
    }

    /**
     * ユーザー属性テキストのサイズを設定
     */
    fun setUserAttributeTextSize(tv: TextView) {
        tv.setTextSize(
            resources.getInteger(R.integer.room_user_attribute_text_size_base) * pref.commentSizeRate().get().toFloat() / 100.0f,
        )
    }
}
