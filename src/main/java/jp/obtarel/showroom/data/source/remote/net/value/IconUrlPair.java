/*
 * Serializable name, icon and URL strings grouped together.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class IconUrlPair implements Serializable {

    public String name;
    public String icon;
    public String url;
}
