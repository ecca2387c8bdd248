/*
 * Batch API response that holds the list of LiveReportCategory entries.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveReportCategoryList extends BatchApiResponse implements Serializable {
    public ArrayList<LiveReportCategory> list;
}
