/*
 * Adds an int index to the fields of ResultResponse.
 */
package jp.obtarel.showroom.net.value;

public class DialogResponse extends ResultResponse {
    public int index;
}
