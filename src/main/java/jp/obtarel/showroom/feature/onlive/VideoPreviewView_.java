package jp.obtarel.showroom.feature.onlive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.obtarel.showroom.R;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Inflates the layout, binds the views and click handlers, and routes refreshView through
 * q.a.a.a.d with 0L.
 */
public final class VideoPreviewView_ extends VideoPreviewView
    implements a, b
{

    public boolean alreadyInflated_ = false;

    public final c onViewChangedNotifier_ = new c();

    public VideoPreviewView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.video_preview_view, this);
            onViewChangedNotifier_.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T r(int id) {
        return findViewById(id);
    }

    public final void init_() {
        // Makes this view's notifier the current one while c.b(this) runs, then restores the
        // previous one.
        c previousNotifier = c.c(onViewChangedNotifier_);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void C(a hasViews) {
        aspectRatioFrame = hasViews.r(R.id.room_video_exoplayer_frame);
        textureView = hasViews.r(R.id.texture_view);
        videoFrame = hasViews.r(R.id.room_video_frame);
        maskView = hasViews.r(R.id.room_video_mask);
        roomImage = hasViews.r(R.id.room_image);
        liveFinishedText = hasViews.r(R.id.live_finished_text);
        RelativeLayout infoLayout = hasViews.r(R.id.room_info);
        videoName = hasViews.r(R.id.video_name);
        videoTelop = hasViews.r(R.id.video_telop);
        volumeButton = hasViews.r(R.id.volume_button);
        profileButton = hasViews.r(R.id.profile_button);
        closeButton = hasViews.r(R.id.close_button);
        // Listeners are attached only to views the layout provides.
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

        // Called last because start uses profileButton, volumeButton and textureView, which are
        // bound above.
        start();
    }

    @Override
    public void refreshView() {
        q.a.a.a.d("", new Runnable() {
            @Override
            public void run() {
                // Runs the base refreshView. Calls made from the base class (start, setRoom,
                // onLiveFinished) also go through this override.
                VideoPreviewView_ .super.refreshView();
            }
        }, 0L);
    }

}
