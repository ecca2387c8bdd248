/*
 * Serializable wrapper around a list of PurchaseHistory entries.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseLog implements Serializable {
    public ArrayList<PurchaseHistory> purchase_logs;
}
