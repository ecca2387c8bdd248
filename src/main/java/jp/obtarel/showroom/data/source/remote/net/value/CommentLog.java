/*
 * Batch result wrapping the list of Comment entries from the comment log call.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * コメントログ
 */
public class CommentLog extends BatchApiResponse implements Serializable {
	public ArrayList<Comment> comment_log;
}
