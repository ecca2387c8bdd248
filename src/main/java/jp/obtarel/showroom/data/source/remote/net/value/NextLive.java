/*
 * Serializable text and epoch time describing a next live.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class NextLive implements Serializable {
    public String text;
    public long epoch;
}
