package app.favorite;

import jp.obtarel.showroom.feature.karaoke.KaraokeSearchFragment;

public interface ToastUtils {
    /**
     * KaraokeFragmentBase casts generatedComponent() to this type and calls it once.
     */
    void inject(KaraokeSearchFragment f);
}
