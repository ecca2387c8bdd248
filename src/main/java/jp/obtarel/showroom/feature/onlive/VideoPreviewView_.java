/*
 * Adds view binding to the preview: onFinishInflate inflates video_preview_view into this view
 * once and notifies the listener registered in init_, so onViewChanged looks up the child views,
 * attaches click handlers for tap, mute and close, and then calls start. refreshView is overridden
 * so the base refresh runs as a task on the UI thread.
 */
package jp.obtarel.showroom.feature.onlive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the layout, binds the views and click handlers, and routes refreshView through
 * UiThreadExecutor.runTask with 0L.
 */
public final class VideoPreviewView_ extends VideoPreviewView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated and the views bound once, even if onFinishInflate runs
     * again.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VideoPreviewView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflated before notifying, so the ID lookups in onViewChanged can find the children.
            inflate(getContext(), R.layout.video_preview_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The registration made here is what lets notifyViewChanged in onFinishInflate reach
     * onViewChanged.
     */
    public final void init_() {
        // Makes this view's notifier the current one while OnViewChangedNotifier.registerOnViewChangedListener(this) runs, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any ID missing from the layout leaves its field null; click listeners are attached only
        // to the views that are found.
        aspectRatioFrame = hasViews.internalFindViewById(R.id.room_video_exoplayer_frame);
        textureView = hasViews.internalFindViewById(R.id.texture_view);
        videoFrame = hasViews.internalFindViewById(R.id.room_video_frame);
        maskView = hasViews.internalFindViewById(R.id.room_video_mask);
        roomImage = hasViews.internalFindViewById(R.id.room_image);
        liveFinishedText = hasViews.internalFindViewById(R.id.live_finished_text);
        RelativeLayout infoLayout = hasViews.internalFindViewById(R.id.room_info);
        videoName = hasViews.internalFindViewById(R.id.video_name);
        videoTelop = hasViews.internalFindViewById(R.id.video_telop);
        volumeButton = hasViews.internalFindViewById(R.id.volume_button);
        profileButton = hasViews.internalFindViewById(R.id.profile_button);
        closeButton = hasViews.internalFindViewById(R.id.close_button);
        if (videoFrame != null) {
            videoFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPreviewView_.this.onPreviewTapped();
                }
            });
        }
        if (volumeButton != null) {
            volumeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPreviewView_.this.toggleMute();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoPreviewView_.this.closePreview();
                }
            });
        }

        // Runs last, because start needs volumeButton, profileButton and textureView bound.
        start();
    }

    /**
     * Posts the base refresh as a task with a delay of 0, so callers such as setRoom return before
     * the view updates.
     */
    @Override
    public void refreshView() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoPreviewView_ .super.refreshView();
            }
        }, 0L);
    }

}
