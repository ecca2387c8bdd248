/*
 * Batch API response whose ranking list holds FanRankingUser entries.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class SummaryRanking extends BatchApiResponse implements Serializable {
    public ArrayList<FanRankingUser> ranking;
}
