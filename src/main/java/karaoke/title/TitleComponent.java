/*
 * Shows one downloaded image in an ImageView while moving a set of tracking2 state singletons
 * through the controller's lifecycle. State changes run on backgroundHandler, and every ImageView
 * change is posted to mainHandler. The component starts in EventTracker. onCommand moves it to
 * ImpressionTracker, a decoded download to ClickTracker, onStarted to PauseTracker, and onReady
 * back to EventTracker.
 */
package karaoke.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Map;

import app.download.TelopOutput;
import karaoke.EventListener;
import karaoke.KaraokeController;
import tracking2.ClickTracker;
import tracking2.EventTracker;
import tracking2.ImpressionTracker;
import tracking2.PauseTracker;
import tracking2.ResumeTracker;
import tracking2.Tracker;

/**
 * The song's title image, shown over the telop until playback starts: it takes the downloaded
 * "titleseq" image and reports each step to the controller through the tracking2 states.
 */
public class TitleComponent extends KaraokeController implements Tracker.TrackerDelegate, TelopOutput {

    public ImageView view;
    public Point screenSize;
    public String label;

    /**
     * Returns null instead of building a component without a context.
     */
    public static TitleComponent create(EventListener listener, Context context) {
        if (context == null) {
            return null;
        }
        return new TitleComponent(listener, context);
    }

    public TitleComponent(EventListener listener, Context context) {
        super(listener, context);
        // Registers this component with all five tracker singletons and as the Tracker delegate
        // before any state is set.
        EventTracker.getInstance().setListener(this);
        ImpressionTracker.getInstance().setListener(this);
        ClickTracker.getInstance().setListener(this);
        PauseTracker.getInstance().setListener(this);
        ResumeTracker.getInstance().setListener(this);
        Tracker.setDelegate(this);
        this.view = new ImageView(context);
        this.state = EventTracker.getInstance();
    }

    public View getView() {
        return this.view;
    }

    /** Sizes the image to the screen layout it is shown in. */
    public void setScreenSize(final Point size) {
        this.screenSize = size;
        // Layout parameters are set on the main handler, since Android views may only be changed
        // on their UI thread.
        this.mainHandler.post(new Runnable() {
            public void run() {
                view.setLayoutParams(new RelativeLayout.LayoutParams(size.x, size.y));
            }
        });
    }

    @Override
    public String getLabelText() {
        return this.label;
    }

    @Override
    public void onContextChanged(Context context) {
        if (context != null) {
            // A null context keeps the current view. Otherwise a new view takes over the shown
            // drawable, and callers must call getView again to get it.
            Drawable shown = this.view.getDrawable();
            this.view = new ImageView(context);
            this.view.setImageDrawable(shown);
            if (this.screenSize != null) {
                setScreenSize(this.screenSize);
            }
        }
    }

    @Override
    public void onStarted() {
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                setState(PauseTracker.getInstance());
                stop();
            }
        });
    }

    @Override
    public void onReady() {
        // super.onReady runs first. Then the image is cleared on the main handler, and the state
        // returns to EventTracker at position 0 on the background handler.
        super.onReady();
        this.mainHandler.post(new Runnable() {
            public void run() {
                view.setImageBitmap(null);
            }
        });
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                setState(EventTracker.getInstance());
                state.seekTo(0);
            }
        });
    }

    @Override
    public void onCommand(final String command, final Map<String, String> params) {
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                setState(ImpressionTracker.getInstance());
                sendCommand(command, params);
            }
        });
    }

    @Override
    public void onCommandDone(String command, Map<String, String> params) {
        super.onCommandDone(command, params);
        // Stored after the superclass handles the command. getLabelText returns it until the next
        // onCommandDone.
        this.label = command;
    }

    @Override
    public void onDownloadDone(final byte[] data, int count, String fileType, String fileName, int index, int totalLength) {
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                // Once ready is set, later downloads are ignored. Of the callback's arguments,
                // only data is used.
                if (ready) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    // Undecodable bytes are reported to the current state as setMute(-1), and the
                    // state does not change.
                    state.setMute(-1);
                    return;
                }
                mainHandler.post(new Runnable() {
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
                // The bitmap is handed to the main handler first. The move to ClickTracker and
                // setSpeed(0) then continue on the background handler.
                setState(ClickTracker.getInstance());
                state.setSpeed(0);
            }
        });
    }
}
