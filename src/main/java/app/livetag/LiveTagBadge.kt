package app.livetag

import jp.obtarel.showroom.R

/** The badge on the owner's live tag button: shown while a live tag campaign is open. */
enum class LiveTagBadge(val labelRes: Int) {
    NONE(R.string.L_LIVE_TAG),
    CAMPAIGN_OPENED(R.string.L_SETUP_LIVE_TAG),
}
