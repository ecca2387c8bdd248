/*
 * Rank letters, plus a mapping from league ids onto them.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class ShowRankRange {
    SS,
    S,
    A,
    B,
    C,
    NONE;

    companion object {
        /**
         * JvmStatic lets Java call this as a static method on ShowRankRange.
         */
        @JvmStatic
        fun convertLeagueIdToShowRank(leagueId: Int): ShowRankRange {
            // Only 9, 10, 20, 30 and 40 map to a rank, so any other id, such as 15, yields NONE.
            return when (leagueId) {
                9 -> SS
                10 -> S
                20 -> A
                30 -> B
                40 -> C
                else -> NONE
            }
        }
    }
}
