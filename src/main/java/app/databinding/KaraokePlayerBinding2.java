/*
 * Abstract binding for a karaoke player layout with six final text views: title, artist, album,
 * lyrics, time and status. It takes two variables, a KaraokePlayerListener and a
 * KaraokePlayerViewModel, whose setters are abstract and implemented by a subclass. The public
 * fields playerListener and playerState are plain non-final slots that sit beside the views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.karaoke.viewmodel.KaraokePlayerViewModel;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView;

public abstract class KaraokePlayerBinding2 extends ViewDataBinding {
    public KaraokePlayerBinding2(Object bindingComponent, View root, int localFieldCount, TextView titleView, TextView artistView, TextView albumView, TextView lyricsView, TextView timeView, TextView statusView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.artistView = artistView;
        this.albumView = albumView;
        this.lyricsView = lyricsView;
        this.timeView = timeView;
        this.statusView = statusView;
    }

    public abstract void setPlayerListener(@Nullable KaraokePlayerView.KaraokePlayerListener playerListener);

    public abstract void setPlayerState(@Nullable KaraokePlayerViewModel playerState);

    @NonNull
    public final TextView albumView;

    @NonNull
    public final TextView artistView;

    public KaraokePlayerView.KaraokePlayerListener playerListener;

    public KaraokePlayerViewModel playerState;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView lyricsView;
}
