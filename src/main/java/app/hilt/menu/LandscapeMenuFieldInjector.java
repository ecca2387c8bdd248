/*
 * Stores the given ToggleStateStore in the fragment's floatingButtonsController field through one
 * static method with no checks.
 */
package app.hilt.menu;

import app.room.menu.ToggleStateStore;

import jp.obtarel.showroom.feature.room.menu.landscape.RightWindowFragment;

/** Field injector for RightWindowFragment.floatingButtonsController. */
public final class LandscapeMenuFieldInjector {
    /**
     * A null store is assigned as is, replacing any earlier value.
     */
    public static void injectMenuField(RightWindowFragment fragment, ToggleStateStore store) {
        fragment.floatingButtonsController = store;
    }
}
