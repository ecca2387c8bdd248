/*
 * Support ranking row read from JSON, exposing its public fields through SupportRankingUser.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class SupportUser implements Serializable, SupportRankingUser {
    public int order;
    public int user_id;
    public String name;
    public int point;

    /**
     * The rank comes from the order field, because there is no field named rank.
     */
    @Override
    public int getRank() {
        return order;
    }

    /**
     * User name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Point
     */
    @Override
    public int getPoint() {
        return point;
    }
}
