/*
 * Serializable pair of an image string and a url string.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * 広告表示情報
 *
 */
public class Banner
implements Serializable
{
    public String image;
    public String url;
}
