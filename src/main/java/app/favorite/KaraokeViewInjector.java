package app.favorite;

import jp.obtarel.showroom.feature.karaoke.MusicDetailFragment;

public interface KaraokeViewInjector {
    /**
     * ViewFragmentBase casts generatedComponent() to this type and calls it once.
     */
    void inject(MusicDetailFragment d);
}
