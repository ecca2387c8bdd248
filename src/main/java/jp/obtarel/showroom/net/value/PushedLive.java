/*
 * Plain value class with public fields rid, i, n and rk.
 */
package jp.obtarel.showroom.net.value;

public class PushedLive {
    public int rid;
    public String i;
    public int n;
    public String rk;
}
