/*
 * Text and colour strings that EventData holds as its label.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class EventDataLabel implements Serializable {
    public String text;
    public String color;
}
