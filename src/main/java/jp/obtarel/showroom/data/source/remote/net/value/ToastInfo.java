/*
 * Toast message with an image, a duration and a font size.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class ToastInfo implements Serializable {
    public String message;
    public String image;
    public int duration;
    public int fontsize;
}
