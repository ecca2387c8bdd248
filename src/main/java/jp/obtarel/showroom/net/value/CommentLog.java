/*
 * Batch payload with the list of Comment entries read from the comment_log key.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentLog extends BatchApiResponse implements Serializable {
    public ArrayList<Comment> comment_log;
}
