/*
 * Serializable holder for a single list of image strings.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioImages implements Serializable {
    public ArrayList<String> radio_images;
}
