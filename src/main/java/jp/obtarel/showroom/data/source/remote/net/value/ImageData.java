/*
 * Serializable image entry with integer id and ts and strings m and m_original.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class ImageData implements Serializable {
    public int id;
    public int ts;
    public String m;
    public String m_original;

}
