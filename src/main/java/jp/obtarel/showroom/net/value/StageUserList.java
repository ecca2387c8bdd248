/*
 * Batch API response carrying the StageUser entries of a stage in stage_user_list.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class StageUserList extends BatchApiResponse implements Serializable {
    public ArrayList<StageUser> stage_user_list;
}
