/*
 * Plain award record with month, name and image text fields.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class AwardData implements Serializable {

    public String month;
    public String name;
    public String image;

}
