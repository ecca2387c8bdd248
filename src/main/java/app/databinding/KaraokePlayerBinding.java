/*
 * Groups the karaoke player's controls: two SeekBarBinding sliders, the KaraokeControlsBinding and
 * ToggleBinding buttons, and a KaraokePlayerBinding2 seek bar, along with a divider and a progress
 * bar. Two variables can be bound: a KaraokePlayerViewModel state and a KaraokePlayerView
 * listener. There is no inflate helper here. The variable fields are written only by the abstract
 * setters a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.karaoke.viewmodel.KaraokePlayerViewModel;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView;

public abstract class KaraokePlayerBinding extends ViewDataBinding {
    /**
     * Several fields here are child bindings of included layouts rather than views, so reach their
     * inner views through those bindings.
     */
    @NonNull
    public final SeekBarBinding leftControl;
    @NonNull
    public final SeekBarBinding rightControl;
    @NonNull
    public final View divider;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final KaraokeControlsBinding leftButton;
    @NonNull
    public final ToggleBinding rightButton;
    @NonNull
    public final KaraokePlayerBinding2 seekBar;
    public KaraokePlayerViewModel playerState;
    /**
     * Stays null until setPlayerListener is called; nothing in this class assigns it.
     */
    public KaraokePlayerView.KaraokePlayerListener playerListener;

    public KaraokePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, SeekBarBinding leftControl,
            SeekBarBinding rightControl, View divider,
            ProgressBar progress, KaraokeControlsBinding leftButton,
            ToggleBinding rightButton, KaraokePlayerBinding2 seekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftControl = leftControl;
        this.rightControl = rightControl;
        this.divider = divider;
        this.progress = progress;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.seekBar = seekBar;
    }

    public abstract void setPlayerState(@Nullable KaraokePlayerViewModel playerState);

    public abstract void setPlayerListener(@Nullable KaraokePlayerView.KaraokePlayerListener playerListener);
}
