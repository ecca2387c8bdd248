package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

/**
 * One entry of WelriVel.menu_list: label, link url and icon.
 */
public class WelriVelItem implements Serializable {
	public String label;
	public String url;
	public String icon;
}
