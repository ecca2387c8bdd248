/*
 * Assigns the given ShowroomApi to the api field of a KaraokeSearchFragment2, replacing any
 * earlier value.
 */
package app.favorite;

import app.net.ShowroomApi;

import jp.obtarel.showroom.feature.karaoke.KaraokeSearchFragment2;

public final class ProfileInjector {
    public static void setProfile(KaraokeSearchFragment2 karaokeSearchFragment2, ShowroomApi api) {
        karaokeSearchFragment2.api = api;
    }
}
