/*
 * Holds a reply carrying an int ok value and the comment text.
 */
package jp.obtarel.showroom.net.value;

public class CommentResponse {
    public int ok;
    public String comment;

    /* dummy */
    public CommentResponse() { }
}
