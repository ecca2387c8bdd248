/*
 * Serializable value that holds an epoch number together with a text.
 */
package jp.obtarel.showroom.net;

import java.io.Serializable;

public class NextLive implements Serializable {
    public long epoch;
    public String text;
}
