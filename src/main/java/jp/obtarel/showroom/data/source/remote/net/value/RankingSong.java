/*
 * Song ranking entry that adds a rank, a rank change word and a cell flag to SongData, and maps
 * the word to a drawable.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import jp.obtarel.showroom.R;

public class RankingSong extends SongData {
    public int rank;
    /**
     * The JSON key rank_diff is mapped onto this camelCase field.
     */
    @JsonProperty("rank_diff")
    public String rankDiff;
    public boolean isSongCell = false;

    public int getRankingIcon() {
        // rankDiff must be non-null, because a String switch on null throws NullPointerException.
        // "none" and any unlisted word, for example "new", both give the none icon.
        switch (rankDiff) {
            case "up":
                return R.drawable.ic_karaoke_rank_up;
            case "down":
                return R.drawable.ic_karaoke_rank_down;
            case "same":
                return R.drawable.ic_karaoke_rank_stay;
            case "none":
            default:
                return R.drawable.ic_karaoke_rank_none;
        }
    }
}
