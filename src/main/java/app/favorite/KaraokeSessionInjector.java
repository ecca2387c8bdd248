/*
 * Declares a single inject method that takes a KaraokeSearchFragment2.
 */
package app.favorite;

import jp.obtarel.showroom.feature.karaoke.KaraokeSearchFragment2;

public interface KaraokeSessionInjector {

    void inject(KaraokeSearchFragment2 session);
}
