/*
 * Result response holding a list of voice entries.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.util.List;

public class VoiceListResponse extends ResultResponse {

    public List<VoiceData> list;

}
