/*
 * Declares the views and two variables of a karaoke player layout, including nested bindings for
 * included sub-layouts. The concrete subclass supplies the setters. The constructor only stores
 * the child views and nested bindings it is given. mViewModel and mPlayerListener start as null.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView;
import app.karaoke.viewmodel.KaraokePlayerViewModel;

public abstract class KaraokePlayerBinding4 extends ViewDataBinding {
    public KaraokePlayerViewModel mViewModel;

    public KaraokePlayerView.KaraokePlayerListener mPlayerListener;

    @NonNull
    public final SeekBarBinding leftButton;

    @NonNull
    public final SeekBarBinding rightButton;

    @NonNull
    public final View divider;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Each included sub-layout is exposed as its own binding object, so callers reach that
     * sub-layout's views through these fields rather than through this binding.
     */
    @NonNull
    public final KaraokeControlsBinding contentLayout;

    @NonNull
    public final ToggleBinding emptyState;

    @NonNull
    public final KaraokePlayerBinding2 errorView;

    public KaraokePlayerBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBarBinding leftButton, SeekBarBinding rightButton, View divider,
      ProgressBar progressBar, KaraokeControlsBinding contentLayout, ToggleBinding emptyState,
      KaraokePlayerBinding2 errorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.divider = divider;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.emptyState = emptyState;
        this.errorView = errorView;
    }

    public abstract void setViewModel(@Nullable KaraokePlayerViewModel viewModel);

    public abstract void setPlayerListener(@Nullable KaraokePlayerView.KaraokePlayerListener playerListener);
}
