/*
 * Collaboration state: an active flag, the session id, the collaboration room id and its mute
 * flag.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class CollaborationBroadcast implements Serializable {
    public boolean is_collaboration_broadcast_now;
    public int collaboration_broadcast_session_id;
    public int collaboration_room_id;
    public boolean is_collaboration_room_muted;
}
