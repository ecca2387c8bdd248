/*
 * Callback contract for objects notified when the selected tab changes.
 */
package jp.obtarel.showroom.feature.room.menu.event;

public interface TabChangeObserver {
    void onTabChanged();
}
