/*
 * Batch response listing current lives by genre, plus the bcsvr host and port, a corner image path
 * and broadcast menu items.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class OnLives extends BatchApiResponse implements Serializable {

    public String bcsvr_host;
    public int bcsvr_port;

    public ArrayList<OnLiveGenre> onlives;
    public String corner_image_path;

    public ArrayList<WelriVelItem> broadcast_menu;
}
