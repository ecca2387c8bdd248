/*
 * Declares one callback that receives a RoomInfo to set up from.
 */
package app.view;

import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;

public interface RoomSetupListener {
    void setup(final RoomInfo roomInfo);
}
