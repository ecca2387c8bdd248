/*
 * Result response that carries a list of ImageData entries.
 */
package jp.obtarel.showroom.net.value;

import java.util.List;

public class ImageListResponse extends ResultResponse {
    public List<ImageData> list;
}
