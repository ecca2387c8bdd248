package app.favorite;

import jp.obtarel.showroom.feature.karaoke.MusicListFragment;

public interface KaraokeActivityInjector {
    /**
     * ItemFragmentBase casts generatedComponent() to this type and calls it once.
     */
    void inject(MusicListFragment d);
}
