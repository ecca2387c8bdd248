/*
 * Adds a message string to ErrorResponse; several responses in this package extend it.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class ResultResponse extends ErrorResponse {
    public String message;
}
