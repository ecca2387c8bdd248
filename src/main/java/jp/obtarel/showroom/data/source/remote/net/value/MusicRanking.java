/*
 * Song ranking keyed by integer in a HashMap. getSortedValues orders entries by ascending key and
 * writes consecutive ranks starting at 1 into each RankingSong, so calling it changes the stored
 * objects; it returns null for a null or empty map.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicRanking implements Serializable {
    public HashMap<Integer, RankingSong> results;

    public List<RankingSong> getSortedValues() {
        // Nullチェック
        if ((results == null) || (results.isEmpty())) return null;

        // HashMapをListにする
        List<Map.Entry<Integer, RankingSong>> list = new ArrayList<Map.Entry<Integer, RankingSong>>(results.entrySet());

        // HashMapのkeyを昇順にする
        Collections.sort(list, (lhs, rhs) -> lhs.getKey().compareTo(rhs.getKey()));

        // ListをListのカタチにする
        List<RankingSong> sortResults = new ArrayList<RankingSong>();
        // Ranks follow sorted position, not key value: keys 5, 9 and 12 get ranks 1, 2 and 3.
        int i = 1;
        for (Map.Entry<Integer, RankingSong> entry : list) {
            entry.getValue().rank = i++;
            sortResults.add(entry.getValue());
        }

        // sortResultsをreturn
        return sortResults;
    }
}
