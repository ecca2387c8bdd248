/*
 * Serializable row of a fan ranking: the user's avatar, name, points, rank, order and visit count.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class FanRankingUser implements Serializable {
    public int avatar_id;
    public String avatar_url;
    public String name;
    public int point;
    public int rank;
    public int order;
    public int user_id;
    public int visit_count;
}
