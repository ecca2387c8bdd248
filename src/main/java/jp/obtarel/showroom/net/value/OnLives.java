/*
 * Batch response for the on-air listing: bcsvr host and port, a corner image path, genres with
 * their live rooms, and broadcast menu items.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class OnLives extends BatchApiResponse implements Serializable {
    public String bcsvr_host;
    public int bcsvr_port;
    public String corner_image_path;
    public ArrayList<OnLiveGenre> onlives;
    public ArrayList<WelriVelItem> broadcast_menu;
}
