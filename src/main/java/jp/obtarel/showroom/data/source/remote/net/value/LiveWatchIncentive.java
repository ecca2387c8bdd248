/*
 * Serializable wrapper around a single ok flag, held by Polling.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class LiveWatchIncentive implements Serializable {
    public boolean ok;
}
