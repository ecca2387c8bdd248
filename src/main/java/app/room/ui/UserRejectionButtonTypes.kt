package app.room.ui

import androidx.annotation.StringRes
import jp.obtarel.showroom.R

/**
 * The state of the mute/block button on a user's profile; labelId is the button's label.
 */
enum class MuteBlockButtonType(@StringRes val labelId: Int) {
    Mute(R.string.L_MUTE),
    Muted(R.string.L_MUTED),
    Block(R.string.L_BLOCK),
    Blocked(R.string.L_BLOCKED),
}

/**
 * The state of the report button on a user's profile; labelId is the button's label.
 */
enum class ReportButtonType(@StringRes val labelId: Int) {
    Report(R.string.L_REPORT_DO),
    Reported(R.string.L_REPORTED),
}
