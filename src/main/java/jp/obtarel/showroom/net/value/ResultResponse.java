/*
 * Adds a message string to ErrorResponse and serves as the base for several result responses here.
 */
package jp.obtarel.showroom.net.value;

public class ResultResponse extends ErrorResponse {
	public String message;
}
