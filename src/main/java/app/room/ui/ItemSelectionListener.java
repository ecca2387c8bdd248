/*
 * Declares a single callback that takes a RoomProfileDialogFragment argument.
 */
package app.room.ui;

import jp.obtarel.showroom.feature.room.RoomProfileDialogFragment;

public interface ItemSelectionListener {
    void onItemSelected(RoomProfileDialogFragment item);
}
