/*
 * Voice list entry with the fields id, ts and m.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class VoiceData implements Serializable {
    public int id;
    public int ts;
    public String m;
}
