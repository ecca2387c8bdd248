package app.favorite;

import jp.obtarel.showroom.feature.karaoke.MusicHomeFragment;

public interface ChatFragmentInjector {
    /**
     * ChatFragmentBase casts generatedComponent() to this type and calls it once.
     */
    void inject(MusicHomeFragment f);
}
