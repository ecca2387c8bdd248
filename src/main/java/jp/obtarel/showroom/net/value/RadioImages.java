/*
 * Serializable wrapper around a list of radio image strings.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioImages implements Serializable {
    public ArrayList<String> radio_images;
}
