/*
 * Recommendation comment with its text, its author and an int creation time.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RecommendComment implements Serializable {
    public String comment;
    public RecommendCommentUser user;
    public int created_at;
}
