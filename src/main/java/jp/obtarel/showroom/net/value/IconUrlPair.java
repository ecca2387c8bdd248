/*
 * Serializable pair of an icon string and a URL string.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class IconUrlPair implements Serializable {
	public String icon;
	public String url;
}
