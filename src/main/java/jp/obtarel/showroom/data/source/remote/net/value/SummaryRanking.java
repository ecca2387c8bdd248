/*
 * Batch response holding a fan ranking as a list of users.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class SummaryRanking extends BatchApiResponse implements Serializable{

    public ArrayList<FanRankingUser> ranking;

}
