/*
 * One voice entry with an id, m and a time stamp.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class VoiceData implements Serializable{

    public int id;
    public String m;
    public int ts;    // time stamp

}
