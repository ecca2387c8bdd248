/*
 * Contract that receives a RoomFragment to inject into.
 */
package app.room.ui;

import jp.obtarel.showroom.feature.room.RoomFragment;

public interface UserFragmentInjector {
  void injectUserFragment(RoomFragment fragment);
}
