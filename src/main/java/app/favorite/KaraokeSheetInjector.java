/*
 * Declares a single inject method that takes a MusicRootDialogFragment.
 */
package app.favorite;

import jp.obtarel.showroom.feature.karaoke.MusicRootDialogFragment;

public interface KaraokeSheetInjector {
    void inject(MusicRootDialogFragment session);
}
