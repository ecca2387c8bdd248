/*
 * Result response carrying a list of VoiceData entries.
 */
package jp.obtarel.showroom.net.value;

import java.util.List;

public class VoiceListResponse extends ResultResponse {
    public List<VoiceData> list;
}
