/*
 * Assigns the given TEBeautyPref to the fragment's teBeautyPref field and does nothing else.
 */
package app.effects.fragment;

import jp.obtarel.showroom.pref.TEBeautyPref;

public final class PrefFieldInjector {
    public static void injectPref(FilterEffectFragment fragment, TEBeautyPref compatPref) {
        fragment.teBeautyPref = compatPref;
    }
}
