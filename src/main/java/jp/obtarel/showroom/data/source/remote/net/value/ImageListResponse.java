/*
 * ResultResponse carrying a list of ImageData entries.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.List;

public class ImageListResponse extends ResultResponse {
    public List<ImageData> list;
}
