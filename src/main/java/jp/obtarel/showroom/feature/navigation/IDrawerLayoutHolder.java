package jp.obtarel.showroom.feature.navigation;

import android.support.v4.widget.DrawerLayout;

/**
 * Exposes a DrawerLayout to callers that only know this interface.
 */
public interface IDrawerLayoutHolder {
    public DrawerLayout getDrawerLayout();
}
