/*
 * Serializable ranking row that exposes its name, point and rank through SupportRankingUser's
 * getters; user_id is held beside them as a plain field.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class RankingUser implements SupportRankingUser, Serializable {
    public int user_id;
    public String name;
    public int point;
    public int rank;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPoint() {
        return point;
    }

    @Override
    public int getRank() {
        return rank;
    }
}
