/*
 * Serializable value class with an int id, m, m_original and ts.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class ImageData implements Serializable {
    public int id;
    public String m;
    public String m_original;
    public int ts;
}
