/*
 * Static setters that put a UserHelper and a LiveDataStore into the matching fields of an
 * ExternalEcDialogFragment.
 */
package app.shop;

import jp.obtarel.showroom.feature.room.LiveDataStore;
import app.util3.UserHelper;

public final class FieldInjector {

    public static void injectViewModel(ExternalEcDialogFragment fragment, UserHelper factory) {
        fragment.userHelper = factory;
    }

    public static void injectStore(ExternalEcDialogFragment fragment, LiveDataStore store) {
        fragment.liveDataStore = store;
    }
}
