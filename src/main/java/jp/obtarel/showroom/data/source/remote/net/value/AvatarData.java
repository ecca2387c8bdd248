/*
 * A list of strings with an accompanying description text.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class AvatarData implements Serializable {
	public ArrayList<String> list;
	
	public String description;
}
