/*
 * Static setters that assign a PlaybackController and a RecycledViewPoolFactory onto a
 * HomeContentsGenreFragment's fields, for an injector to call.
 */
package feature.home.genre;

import app.recycler.RecycledViewPoolFactory;
import app.repository.PlaybackController;

public final class FragmentFields {
    public static void setFragmentState(HomeContentsGenreFragment f, PlaybackController v) {
                    f.previewPlaybackRepository = v;
                }
    public static void setFragmentRegistry(HomeContentsGenreFragment f, RecycledViewPoolFactory v) {
                    f.recycledViewPoolFactory = v;
                }
}
