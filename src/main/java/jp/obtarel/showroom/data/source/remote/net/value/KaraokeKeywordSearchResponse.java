/*
 * Search result holding matching tracks and artists, each with its own flag telling whether more
 * results can be read.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class KaraokeKeywordSearchResponse implements Serializable {
    public Results results;

    public static class Results implements Serializable {
        public ArrayList<SongData> tracks;
        public ArrayList<ArtistData> artists;
        public boolean is_track_read_more;
        public boolean is_artist_read_more;
    }
}
