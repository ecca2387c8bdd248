/*
 * Menu entry with icon, URL, label, badge count and removable-badge flag.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class Menu {
    public String icon;
    public String url;
    public String label;
    public int badge;
    public boolean is_removable_badge;
}
