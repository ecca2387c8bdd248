/*
 * Subclass that inflates the row layout into itself, binds the widget fields of the parent view
 * and makes the play button toggle playback. The constructor registers this view with its own
 * notifier. The first onFinishInflate inflates the layout, and the notifier then calls
 * onViewChanged to bind the fields. The inflated flag keeps a second onFinishInflate call from
 * inflating twice.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.content.Context;
import android.view.View;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomProfileMediaVoiceItemView_
    extends jp.obtarel.showroom.feature.room.profile.RoomProfileMediaVoiceItemView
    implements HasViews, OnViewChangedListener
{

    @Override
    public void onViewChanged(final HasViews hasViews) {
        dateTextView = hasViews.internalFindViewById(R.id.date_text_view);
        seekBar = hasViews.internalFindViewById(R.id.voice_seek_bar);
        playButton = hasViews.internalFindViewById(R.id.voice_play_button);
        preparingIndicator = hasViews.internalFindViewById(R.id.voice_preparing_indicator);
        android.widget.Button _button = hasViews.internalFindViewById(R.id.button);
        if (playButton!= null) {
            playButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    RoomProfileMediaVoiceItemView_.this.togglePlayback();

                }

            }
            );
        }
    }

    public boolean inflated = false;

    public final void initComponents() {
        // The notifier is swapped in so that the registration lands on viewNotifier, then the
        // previous one is restored so that other components keep registering with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public RoomProfileMediaVoiceItemView_(Context context) {
        super(context);
        this.initComponents();
    }

    /**
     * Use this instead of the constructor: the constructor does not inflate, so the widget fields
     * stay null until onFinishInflate runs.
     */
    public static RoomProfileMediaVoiceItemView build(Context context) {
        RoomProfileMediaVoiceItemView_ instance = new RoomProfileMediaVoiceItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // The layout is inflated with this view as its root, and the notify that follows is
            // what fills the widget fields.
            inflate(getContext(), R.layout.room_profile_media_voice_item_view, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
