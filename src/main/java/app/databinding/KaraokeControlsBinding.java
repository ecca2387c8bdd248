/*
 * Abstract binding base for karaoke player controls, holding seven views and two bindable
 * variables, a player view model and a listener. The constructor only stores the views. The
 * setters for item and listener are abstract, so how those values reach the views is decided by a
 * concrete binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.karaoke.viewmodel.KaraokePlayerViewModel;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView;

public abstract class KaraokeControlsBinding extends ViewDataBinding
{
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView nextButton;

    @Nullable
    public KaraokePlayerViewModel item;
    @Nullable
    public KaraokePlayerView.KaraokePlayerListener listener;

    public KaraokeControlsBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, ImageView coverImage, TextView titleText, ImageView playButton, TextView timeText, TextView countText, ImageView nextButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.playButton = playButton;
        this.timeText = timeText;
        this.countText = countText;
        this.nextButton = nextButton;
    }

    /**
     * Both variables are marked nullable, so an implementation has to accept null for either one.
     */
    public abstract void setItem(@Nullable KaraokePlayerViewModel item);

    public abstract void setListener(@Nullable KaraokePlayerView.KaraokePlayerListener listener);
}
