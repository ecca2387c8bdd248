package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * One entry of WelriVel.menu_list, with every value kept as a raw string.
 */
public class WelriVelItem implements Serializable {
    public String icon;
    public String label;
    public String url;
}
