/*
 * Holds the list of WelriVelItem entries read from menu_list.
 */
package jp.obtarel.showroom.net.value;

import java.util.List;

public class WelriVel {
    public List<WelriVelItem> menu_list;
}
