/*
 * Adds a single integer index to the fields inherited from ResultResponse.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class DialogResponse extends ResultResponse {
    public int index;
}
