/*
 * A ResultResponse subtype with only an empty constructor and nothing added.
 */
package jp.obtarel.showroom.net.value;

public class GenreListResponse extends ResultResponse {

    /* dummy */
    public GenreListResponse() { }
}
