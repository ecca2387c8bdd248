/*
 * Empty class: it declares no fields, constructors or methods.
 */
package jp.obtarel.showroom.net;

public class BitMapBody {
}
