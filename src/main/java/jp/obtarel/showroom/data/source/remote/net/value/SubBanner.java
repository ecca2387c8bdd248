/*
 * A banner image with the url it links to.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class SubBanner implements Serializable {

    public String image;
    public String url;

}
