/*
 * Hosts a timeline list in a right window and passes it the owner flag and data source mode. The
 * custom constructor sets both values before initOffscreen applies them. Hide and show pause and
 * resume the list's animated updates, and each show also refreshes the list.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.RoomRightTimelineBinding

internal class TimelineWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RightWindow(context, attrs, defStyle) {
    private val binding = RoomRightTimelineBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var isOwner = false
    private var dataSourceMode = 1

    constructor(context: Context, isOwner: Boolean, dataSourceMode: Int) : this(context) {
        this.isOwner = isOwner
        this.dataSourceMode = dataSourceMode
        initOffscreen()
    }

    override fun initOffscreen() {
        super.initOffscreen()
        binding.timelineList.setIsRightWindow(true)
        binding.timelineList.setIsOwner(isOwner)
        binding.timelineList.setDataSourceMode(dataSourceMode)
    }

    /**
     * Animated updates are switched off before the base class hides the window.
     */
    override fun hide() {
        binding.timelineList.setAnimatedUpdateEnabled(false)
        super.hide()
    }

    /**
     * After the base class shows the window, animations are switched back on and the list
     * refreshes, so each appearance loads fresh data.
     */
    override fun show(startDelay: Int) {
        super.show(startDelay)
        binding.timelineList.setAnimatedUpdateEnabled(true)
        binding.timelineList.onRefresh()
    }

    fun setAnimatedUpdateEnabled(enabled: Boolean) {
        binding.timelineList.setAnimatedUpdateEnabled(enabled)
    }

    companion object
}
