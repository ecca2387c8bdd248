package genre

/**
 * The view types of the genre tab's concatenated adapters.
 */
enum class ItemViewType(val viewType: Int) {
    NONE(0),
    TITLE(1),
    BANNER(2),
    NOTICE(3),
    STORY(4),
    UPCOMING(5),
    ONLIVE(6),
    ONLIVE_LOAD_STATE(7);

    /**
     * An on-live room fills one grid cell; 0 makes every other row span the whole width.
     */
    fun spanSize(): Int = if (this == ONLIVE) 1 else 0

    companion object {
        fun fromViewType(viewType: Int): ItemViewType? = entries.firstOrNull { it.viewType == viewType }
    }
}
