/*
 * Builds the voice item in code and connects it to the room_profile_media_voice_item_view layout.
 * build constructs the view and calls onFinishInflate. onFinishInflate inflates the layout once
 * and notifies the binder. The binder then calls onViewChanged, which stores the date text, seek
 * bar, play button, preparing indicator and button in the parent's fields. A tap on the play
 * button calls togglePlayback. The parent's playback and binding methods read these fields, so
 * they can run only after build or onFinishInflate has completed.
 */
package jp.obtarel.showroom.feature.profile.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomProfileMediaVoiceItemView_ extends RoomProfileMediaVoiceItemView implements HasViews, OnViewChangedListener {
    public boolean inflated = false;
    public final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public RoomProfileMediaVoiceItemView_(Context context) {
        super(context);
        injectAnnotations();
    }

    public static RoomProfileMediaVoiceItemView build(Context context) {
        // onFinishInflate is called here because a view created in code is not inflated from XML,
        // so the framework would never call it.
        RoomProfileMediaVoiceItemView_ roomProfileMediaVoiceItemView_ = new RoomProfileMediaVoiceItemView_(context);
        roomProfileMediaVoiceItemView_.onFinishInflate();
        return roomProfileMediaVoiceItemView_;
    }

    // Registers this view for injection, restoring the previously active scope afterwards.
    private void injectAnnotations() {
        OnViewChangedNotifier scOldBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(scOldBinder);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.dateText = (TextView) viewFinder.internalFindViewById(R.id.date_text_view);
        this.seekBar = (SeekBar) viewFinder.internalFindViewById(R.id.voice_seek_bar);
        this.playButton = (ImageView) viewFinder.internalFindViewById(R.id.voice_play_button);
        this.preparingIndicator = (ProgressBar) viewFinder.internalFindViewById(R.id.voice_preparing_indicator);
        this.button = (Button) viewFinder.internalFindViewById(R.id.button);
        ImageView imageView = this.playButton;
        // If the layout lacks the play button, no listener is attached and playback cannot be
        // started by tapping.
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
        // Without this guard, a second onFinishInflate call would inflate the layout again into
        // this view, adding duplicate children and rebinding the fields.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.room_profile_media_voice_item_view, this);
            this.binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
