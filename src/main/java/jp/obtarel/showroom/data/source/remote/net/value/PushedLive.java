/*
 * Public-field value holder mapped by field name; PushedLives holds a list of these.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class PushedLive {
    public int n;
    public String rk;
    public String i;
    public int rid;
}
