/*
 * Batch response listing the users shown on the stage.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class StageUserList extends BatchApiResponse implements Serializable{

    public ArrayList<StageUser> stage_user_list;

}
