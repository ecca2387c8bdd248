/*
 * Declares a single inject method that takes a KaraokeRankingFragment.
 */
package app.favorite;

import jp.obtarel.showroom.feature.karaoke.KaraokeRankingFragment;

public interface ItemFragmentInjector {
    void inject(KaraokeRankingFragment f);
}
