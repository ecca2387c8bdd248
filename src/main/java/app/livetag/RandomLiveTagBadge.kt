package app.livetag

import jp.obtarel.showroom.R

/** The message at the top of the live tag selection; one of the RANDOM ones is picked each time. */
enum class RandomLiveTagBadge(val resId: Int) {
    NONE(R.string.L_LIVE_TAG),
    RANDOM_1(R.string.L_LIVE_TAG_MESSAGE_1),
    RANDOM_2(R.string.L_LIVE_TAG_MESSAGE_2),
    RANDOM_3(R.string.L_LIVE_TAG_MESSAGE_3),
    RANDOM_4(R.string.L_LIVE_TAG_MESSAGE_4),
}
