/*
 * Subtype of Category that adds no fields or behaviour of its own.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class EventCategory extends Category {
}
