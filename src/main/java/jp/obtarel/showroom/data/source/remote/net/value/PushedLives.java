/*
 * Public-field holder pairing an int with a list of PushedLive entries.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.ArrayList;

public class PushedLives {
    public int t;
    public ArrayList<PushedLive> l;
}
