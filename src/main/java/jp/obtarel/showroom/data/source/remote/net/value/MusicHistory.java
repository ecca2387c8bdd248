/*
 * Song history keyed by integer in a HashMap, whose iteration order is not defined.
 * getSortedValues returns the songs as a new list ordered by ascending key, or null when results
 * is null or empty, so callers must check for null. For keys 3, 1 and 2 it yields the songs of 1,
 * 2 and 3.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicHistory implements Serializable {
    public HashMap<Integer, SongData> results;

    public List<SongData> getSortedValues() {
        // Nullチェック
        if ((results == null) || (results.isEmpty())) return null;

        // HashMapをListにする
        List<Map.Entry<Integer, SongData>> list = new ArrayList<Map.Entry<Integer, SongData>>(results.entrySet());

        // HashMapのkeyを昇順にする
        Collections.sort(list, (lhs, rhs) -> lhs.getKey().compareTo(rhs.getKey()));

        // ListをListのカタチにする
        List<SongData> sortResults = new ArrayList<SongData>();
        for (Map.Entry<Integer, SongData> entry : list) {
            sortResults.add(entry.getValue());
        }

        // sortResultsをreturn
        return sortResults;
    }
}
