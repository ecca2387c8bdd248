/*
 * Message shown with a display duration and font size.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class Toast {

    public String message;
    public int duration;
    public int fontsize;

}
