/*
 * Result response that lists Region entries, plus the flag for region selection.
 */
package jp.obtarel.showroom.net.value;

import java.util.ArrayList;

public class RegionsResponse extends ResultResponse {
	public ArrayList<Region> regions;
	public boolean is_opened_region_select; // 地域選択機能のON/OFF
}
