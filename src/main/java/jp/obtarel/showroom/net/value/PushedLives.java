/*
 * Plain value class with an ArrayList of PushedLive and an int field.
 */
package jp.obtarel.showroom.net.value;

import java.util.ArrayList;

public class PushedLives {
    public ArrayList<PushedLive> l;
    public int t;
}
