/*
 * One entry of a RoomInfoSlideBanner's banners list, with description, image and url strings.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class SlideBanner implements Serializable  {
    public String description; // HTMLをそのまま表示する
    public String image; // HTMLがない場合に表示するimage
    public String url; // HTMLがない場合の遷移先
}
