/*
 * Holds menu_list, a list of WelriVelItem entries.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.List;

public class WelriVel {
	public List<WelriVelItem> menu_list;
}
