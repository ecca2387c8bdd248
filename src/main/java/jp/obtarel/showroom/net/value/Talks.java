/*
 * Response wrapper holding the list of talk tabs as TalkGenre entries.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class Talks implements Serializable {
    public ArrayList<TalkGenre> talks;
}
