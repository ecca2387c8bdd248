/*
 * Plain holder for a toast message with its duration and font size.
 */
package jp.obtarel.showroom.net.value;

public class Toast {
    public String message;
    public int duration;
    public int fontsize;
}
