/*
 * setSavedState assigns the given PlaybackController to the fragment's previewPlaybackRepository
 * field, overwriting any earlier value, with no null check.
 */
package feature.home.top;

import app.repository.PlaybackController;

public final class FragmentFieldSetter {

    public static void setSavedState(
            HomeContentsTopFragment arg,
            PlaybackController previewPlaybackRepository) {
        arg.previewPlaybackRepository = previewPlaybackRepository;
    }
}
