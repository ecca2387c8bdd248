/*
 * A Category subtype that adds nothing of its own.
 */
package jp.obtarel.showroom.net.value;

public class EventCategory extends Category {

}
