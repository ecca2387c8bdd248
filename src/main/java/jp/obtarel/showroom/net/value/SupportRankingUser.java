/*
 * Accessors that any user record placed in a support ranking has to provide.
 */
package jp.obtarel.showroom.net.value;

public interface SupportRankingUser {
    /**
     * Rank
     */
    public int getRank();

    /**
     * User name
     */
    public String getName();

    /**
     * Point
     */
    public int getPoint();
}
