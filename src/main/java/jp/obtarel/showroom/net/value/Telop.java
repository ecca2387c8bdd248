/*
 * Batch API response carrying a single telop string.
 */
package jp.obtarel.showroom.net.value;

public class Telop extends BatchApiResponse {
    public String telop;
}
