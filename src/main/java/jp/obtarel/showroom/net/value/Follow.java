/*
 * A Category subtype that declares no members of its own.
 */
package jp.obtarel.showroom.net.value;

public class Follow extends Category{
}
