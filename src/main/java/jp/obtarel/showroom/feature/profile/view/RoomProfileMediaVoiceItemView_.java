package jp.obtarel.showroom.feature.profile.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import viewinjection.ViewFinder;
import viewinjection.ViewInjector;
import viewinjection.SuppressionScope;

/**
 * Subclass that inflates room_profile_media_voice_item_view into itself and binds its child views.
 * The inflated flag limits inflation to once.
 */
public final class RoomProfileMediaVoiceItemView_ extends RoomProfileMediaVoiceItemView implements ViewFinder, ViewInjector {
    public boolean inflated = false;
    public final SuppressionScope binder = new SuppressionScope();

    public RoomProfileMediaVoiceItemView_(Context context) {
        super(context);
        injectAnnotations();
    }

    /**
     * A view built in code never gets onFinishInflate from a layout inflater, so build calls it to
     * inflate and bind the children.
     */
    public static RoomProfileMediaVoiceItemView build(Context context) {
        RoomProfileMediaVoiceItemView_ roomProfileMediaVoiceItemView_ = new RoomProfileMediaVoiceItemView_(context);
        roomProfileMediaVoiceItemView_.onFinishInflate();
        return roomProfileMediaVoiceItemView_;
    }

    // Registers this view for injection, restoring the previously active scope afterwards.
    private void injectAnnotations() {
        SuppressionScope scOldBinder = SuppressionScope.replace(this.binder);
        SuppressionScope.register(this);
        SuppressionScope.replace(scOldBinder);
    }

    @Override
    public <T extends View> T findView(int i) {
        return findViewById(i);
    }

    @Override
    public void injectViews(ViewFinder viewFinder) {
        this.dateText = (TextView) viewFinder.findView(R.id.date_text_view);
        this.seekBar = (SeekBar) viewFinder.findView(R.id.voice_seek_bar);
        this.playButton = (ImageView) viewFinder.findView(R.id.voice_play_button);
        this.preparingIndicator = (ProgressBar) viewFinder.findView(R.id.voice_preparing_indicator);
        this.button = (Button) viewFinder.findView(R.id.button);
        ImageView imageView = this.playButton;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomProfileMediaVoiceItemView_.this.togglePlayback();
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        // Keeps the layout from being inflated and bound twice. Binding after inflate lets
        // findViewById reach the new children.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.room_profile_media_voice_item_view, this);
            this.binder.notifyViewsChanged(this);
        }
        super.onFinishInflate();
    }
}
