/*
 * Side navigation data: a profile URL, menu sections as nested lists, and an alert flag for
 * unconnected accounts.
 */
package jp.obtarel.showroom.net.value;

import java.util.List;

public class SideNavi extends ResultResponse {
    public String profile_url;
	public List<List<Menu>> menu_list;
    // SNS連携していないアカウントがいる場合はtrue
    public boolean has_sns_unconnected_alert;
}
