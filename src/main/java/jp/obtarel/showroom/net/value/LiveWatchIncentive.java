/*
 * Serializable holder for a single ok flag on a watch incentive.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class LiveWatchIncentive implements Serializable {
    public boolean ok;
}
