/*
 * Side navigation response holding a profile URL, menus as a list of lists, and an alert flag.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.List;

public class SideNavi extends ResultResponse {
    public String profile_url;
    public List<List<Menu>> menu_list;
    /* SNS未連携通知 */
    public boolean has_sns_unconnected_alert;
}
