/*
 * Declares how a type exposes the DrawerLayout it holds to callers.
 */
package jp.obtarel.showroom.feature.navigation;

import androidx.drawerlayout.widget.DrawerLayout;

public interface IDrawerLayoutHolder {
    public DrawerLayout getDrawerLayout();
}
