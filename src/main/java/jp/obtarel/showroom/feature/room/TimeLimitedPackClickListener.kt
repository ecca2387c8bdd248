package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.common.view.fab.TimeLimitedPackFloatingActionButton

class TimeLimitedPackClickListener : TimeLimitedPackFloatingActionButton.Listener {
    override fun onClick() {
    }
}
