/*
 * Tab content fragment that adds nothing to the base tab-content fragment's behavior.
 */
package jp.obtarel.showroom.feature.room.menu;

public class DummyFragment extends RoomMenuTabContentBaseFragment {
}
