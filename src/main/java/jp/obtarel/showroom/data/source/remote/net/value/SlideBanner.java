/*
 * Serializable banner item with an image, a link URL and a description; RoomInfoSlideBanner lists
 * these.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class SlideBanner implements Serializable {
    public String image;
    public String url;
    public String description;
}
