/*
 * Wraps an inflated timeline list in a FrameLayout. It passes the list the owner flag and
 * data-source mode at construction, then exposes animation and scrolling controls.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.RoomMenuTimelineAllBinding

/**
 * isOwnRoom and timelineType are applied only once, in init, so a later change needs a new view.
 */
class TimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    isOwnRoom: Boolean = false,
    timelineType: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Attached to this layout on inflation. It is declared before init, so the list exists when
     * init configures it.
     */
    val binding = RoomMenuTimelineAllBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.timelineList.setIsOwner(isOwnRoom)
        binding.timelineList.setDataSourceMode(timelineType)
    }

    /**
     * Disables animation on the list directly, leaving animatedUpdateEnabled at its last assigned
     * value.
     */
    fun stopAnimation() {
        binding.timelineList.setAnimatedUpdateEnabled(false)
    }

    fun reset() {
        // Asks the list to smooth-scroll to 0.
        binding.timelineList.smoothScrollTo(0)
    }

    /**
     * The setter pushes each assignment to the list. The initial false is not pushed.
     */
    var animatedUpdateEnabled: Boolean = false
        set(enabled) {
            field = enabled
            binding.timelineList.setAnimatedUpdateEnabled(enabled)
        }

    companion object
}
