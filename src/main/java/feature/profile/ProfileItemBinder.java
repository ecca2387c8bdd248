/*
 * Binding contract whose implementer is handed a RoomProfileMediaFragment via bindProfileItem.
 */
package feature.profile;

import jp.obtarel.showroom.feature.profile.RoomProfileMediaFragment;

public abstract interface ProfileItemBinder {
    void bindProfileItem(RoomProfileMediaFragment profileItem);
}
