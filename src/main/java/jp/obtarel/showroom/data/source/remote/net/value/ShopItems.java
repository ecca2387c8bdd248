/*
 * Serializable wrapper pairing a total count with a list of ShopItem values.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopItems implements Serializable {
    public int total;
    public ArrayList<ShopItem> items;
}
