/*
 * Holds a my_point total and the list of RankingUser entries in the ranking.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class ContributionRanking implements Serializable {
    public int my_point;
    public ArrayList<RankingUser> ranking;
}
