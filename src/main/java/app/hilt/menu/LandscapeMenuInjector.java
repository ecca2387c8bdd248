/*
 * Lets a component inject members into a RightWindowFragment through injectLandscapeMenu.
 */
package app.hilt.menu;

import jp.obtarel.showroom.feature.room.menu.landscape.RightWindowFragment;

public interface LandscapeMenuInjector {
    void injectLandscapeMenu(RightWindowFragment fragment);
}
