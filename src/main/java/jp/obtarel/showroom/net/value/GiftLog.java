/*
 * Batch payload with the list of ThrownGift entries from the gift_log key.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftLog extends BatchApiResponse implements Serializable {
    public ArrayList<ThrownGift> gift_log;
}
