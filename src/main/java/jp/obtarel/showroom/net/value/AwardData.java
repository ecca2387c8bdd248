/*
 * Serializable record of an award's image, month and name strings.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * 実績賞
 *
 */
public class AwardData
implements Serializable
{
    public String image;
    public String month;
    public String name;
}
