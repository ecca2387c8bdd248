/*
 * Holds one user in a fan ranking with avatar, name, order, rank, points and visit count.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class FanRankingUser implements Serializable {
    public int avatar_id;
    public String avatar_url;
    public String name;
    public int order;
    public int point;
    public int rank;
    public int user_id;
    public int visit_count;
}
