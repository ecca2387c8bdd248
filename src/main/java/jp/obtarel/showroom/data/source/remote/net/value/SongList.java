/*
 * Wraps the list of songs returned under the tracks key.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class SongList implements Serializable {
    public ArrayList<SongData> tracks;
}
