/*
 * Serializable holder for the user's own point total and a list of ranking users.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class ContributionRanking implements Serializable {
    public int my_point;
    public ArrayList<RankingUser> ranking;
}
