package jp.obtarel.showroom.feature.room.menu.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.RoomMenuTimelineAllBinding

/**
 * isOwner and mode are applied only once, in init, so a later change needs a new view.
 */
class TimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    isOwner: Boolean = false,
    mode: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated straight into this FrameLayout (attach is true), so binding.root is
     * already a child.
     */
    val binding = RoomMenuTimelineAllBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.timelineList.setIsOwner(isOwner)
        binding.timelineList.setDataSourceMode(mode)
    }

    fun stopAnimation() {
        binding.timelineList.stopAnimation()
    }

    fun reset() {
        binding.timelineList.reset(0)
    }

    fun setAnimatedUpdateEnabled(enabled: Boolean) {
        binding.timelineList.setAnimatedUpdateEnabled(enabled)
    }

    companion object
}
