/*
 * Batch response carrying a list of ThrownGift entries under gift_log.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftLog extends BatchApiResponse implements Serializable {
    public ArrayList<ThrownGift> gift_log;
}
