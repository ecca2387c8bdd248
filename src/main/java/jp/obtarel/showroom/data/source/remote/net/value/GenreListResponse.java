/*
 * ResultResponse subtype that adds no fields or methods of its own.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class GenreListResponse extends ResultResponse {
}
