/*
 * Menu entry with a label, an icon, a URL, an int badge and a removable-badge flag.
 */
package jp.obtarel.showroom.net.value;

public class Menu {
	public String label;
	public String icon;
	public String url;
	public int badge;
	
	public boolean is_removable_badge;
}
