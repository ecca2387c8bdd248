package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

/**
 * One entry of /api/regions: is_current marks the region the user is in.
 */
public class Region implements Serializable {
    public String name;
    public String flag_image_url;
    public boolean is_current;
}
