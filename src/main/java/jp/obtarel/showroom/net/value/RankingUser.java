/*
 * Ranked user entry that implements SupportRankingUser by returning its rank, name and point
 * fields unchanged.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RankingUser implements Serializable, SupportRankingUser{
	public int rank;
	public String name; // アカウント名
	public int user_id;
	public int point; // 支援ポイント

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPoint() {
        return point;
    }
}
