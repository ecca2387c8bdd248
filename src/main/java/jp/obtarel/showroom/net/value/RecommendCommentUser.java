/*
 * Author of a recommendation comment: a name and an image string.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class RecommendCommentUser implements Serializable {
    public String name;
    public String image;
}
