package app.livetag

/** The badge on the owner's live tag button: shown while a live tag campaign is open. */
enum class LiveTagBadge {
    NONE,
    CAMPAIGN_OPENED,
}
