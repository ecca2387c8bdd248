/*
 * Serializable toast settings: message, duration, font size and an image.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class ToastInfo implements Serializable {
    public String message;
    public int duration;
    public int fontsize;
    public String image;
}
