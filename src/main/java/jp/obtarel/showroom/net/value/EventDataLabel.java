/*
 * Holds the text and color of an event's label.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class EventDataLabel implements Serializable {
    public String text;
    public String color;
}
