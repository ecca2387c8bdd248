/*
 * Shows one timeline entry by hosting a Compose item inside a classic view cell, with its text
 * sizes scaled by a stored comment-size percentage. The cell item and the owner flag are Compose
 * state, so assigning them (setup assigns the item) recomposes the content. After each layout, the
 * height of the nearest TimelineItemMarker ancestor is written into parentHeightPx, and the
 * allowed content width is derived from it. While the content scrolls, its callbacks stop the
 * nearest RecyclerView ancestor from intercepting touches.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.TelmeRexTracker
import app.core.config.TelmeRexCellViewItem
import app.theme.Theme
import app.timeline.TimelineItemMarker
import app.timeline.TelmeRexCell
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import androidx.compose.foundation.layout.widthIn

class TelmeRexCellView(context: Context) : TimelineListCellView(context) {
    private val composeView: ComposeView
    /**
     * Recomposes the content when reassigned, as setup does for each bound item.
     */
    var telmeRexCell by mutableStateOf(TelmeRexCell())
    /**
     * Read inside the width derivation, so changing it recomputes the width bound.
     */
    var isOwner by mutableStateOf(false)

    /**
     * Stays 0 until a layout finds a TimelineItemMarker ancestor. Until then the width falls to
     * the 125dp floor.
     */
    private var parentHeightPx: Float by mutableFloatStateOf(0f)

    init {
        // Each size is base times rate over 100, e.g. base 14 and rate 120 give 16.8. They are
        // read once here, so a later preference change does not reach this cell.
        val rate = pref.commentSizeRate().get().toFloat()
        val nicknameTextSize = context.resources.getInteger(R.integer.room_nickname_size_base) * rate / 100.0f
        val userAttributeSize = context.resources.getInteger(R.integer.room_user_attribute_text_size_base) * rate / 100.0f
        val commentBodyTextSize = context.resources.getInteger(R.integer.room_comment_size_base) * rate / 100.0f

        val eventTextSize = context.resources.getInteger(R.integer.room_welcome_comment_event_text_size_base) * rate / 100.0f
        composeView = ComposeView(context).apply {
            setContent {
                Theme {
                    val density = LocalDensity.current
                    val footerHeight = dimensionResource(R.dimen.room_footer_height)
                    val telmeRexViewHeight =
                        dimensionResource(R.dimen.recommend_comment_item_height) +
                                dimensionResource(R.dimen.recommend_comment_container_top) +
                                dimensionResource(R.dimen.recommend_comment_container_bottom)
                    val footerHeightForOwner = dimensionResource(R.dimen.room_owner_footer_height)

                    // The derivation reads parentHeightPx and isOwner, so it is recomputed when
                    // either changes. The parent height in px is turned into dp, which is used as
                    // the available length.
                    val telmeRexViewWidth = remember {
                        derivedStateOf {
                            val maxWidth = with(density) {
                                parentHeightPx.toDp()
                            }
                            // NOTE: コメントビューの最大幅 = 親ビューの高さ - 各フッターの高さ
                            // 下限値 125dp -〜- 上限値 200dp の範囲でに抑える
                            val width = when {
                                // For example, if the derived value is 100dp it becomes 125dp,
                                // 150dp stays 150dp, and 250dp is capped at 200dp.
                                isOwner -> maxWidth - footerHeightForOwner - 10.dp
                                else -> maxWidth - footerHeight - telmeRexViewHeight
                            }.takeIf { it >= 125.dp } ?: 125.dp
                            width.takeIf { it < 200.dp } ?: 200.dp
                        }
                    }
                    TelmeRexCellViewItem(
                        modifier = Modifier.widthIn(0.dp, telmeRexViewWidth.value),
                        textSize = nicknameTextSize,
                        iconSize = userAttributeSize,
                        secondTextSize = commentBodyTextSize,
                        thirdTextSize = eventTextSize,
                        telmeRexCell = telmeRexCell,
                        expandedDefault = false,
                        onShowMoreClick = {
                            TelmeRexTracker.sendWelcomeEventAlternate(
                                roomId = telmeRexCell.roomId,
                                liveId = telmeRexCell.liveId,
                                eventId = telmeRexCell.eventData?.event_id
                            )
                        },
                        onScrollStart = {
                            scrollableParent?.requestDisallowInterceptTouchEvent(true)
                        },
                        onScrollEnd = {
                            scrollableParent?.requestDisallowInterceptTouchEvent(false)
                        }
                    )
                }
            }
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.sr_transparent))
        // Wrap-content size lets the widthIn bound on the Compose item set the cell's width.
        addView(composeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Nearest TimelineItemMarker ancestor, or null if no ancestor is one.
     */
    private val parentView: View?
        get() {
            var v = this.parent as? View
            while (v != null) {
                if (v is TimelineItemMarker) {
                    break
                }
                v = v.parent as? View
            }
            return if (v is TimelineItemMarker) v else null
        }

    /**
     * Nearest RecyclerView ancestor, or null. Its touch interception is switched off for the
     * length of a content scroll.
     */
    private val scrollableParent: RecyclerView?
        get() {
            var v = this.parent as? View
            while (v != null) {
                if (v is RecyclerView)  break
                v = v.parent as? View
            }
            return v as? RecyclerView
        }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // If no marker ancestor is found, the previous height is kept.
        parentView?.let {
            parentHeightPx = it.height.toFloat()
        }
    }

    override fun setup(isOwner: Boolean, timelineItem: TimelineItem, isRightWindow: Boolean) {
        // Any item type other than TelmeRexCell throws an AssertionError. The isOwner
        // argument is not stored here.
        if (timelineItem !is TelmeRexCell) {
            throw AssertionError("Invalid type. it should be TelmeRex")
        }
        telmeRexCell = timelineItem
    }

}
