/*
 * Wraps the list of talk tabs returned under talks.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class Talks implements Serializable {

    public ArrayList<TalkGenre> talks;

}
