/*
 * Batch response that lists ThrownGift entries on stage.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class StageGiftList extends BatchApiResponse implements Serializable {
    public ArrayList<ThrownGift> stage_gift_list;
}
