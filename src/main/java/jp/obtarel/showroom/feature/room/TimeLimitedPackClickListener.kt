package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.common.view.fab.TimeLimitedPackFloatingActionButton
import logging.TimeLimitedPackDialogFragment

/** The room's pack button opens the time-limited pack offer over the room. */
class TimeLimitedPackClickListener(private val fragment: RoomFragment) : TimeLimitedPackFloatingActionButton.Listener {
    override fun onClick() {
        TimeLimitedPackDialogFragment().showIfAbsent(fragment.childFragmentManager)
    }
}
