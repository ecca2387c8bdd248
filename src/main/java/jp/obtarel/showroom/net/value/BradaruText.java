/*
 * Holds one text entry as a numeric id and its text.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class BradaruText implements Serializable {
    public int id;
    public String text;
}
