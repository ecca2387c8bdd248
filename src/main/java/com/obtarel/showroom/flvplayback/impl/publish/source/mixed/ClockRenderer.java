/*
 * Drives rendering on a timer and draws nothing itself. Binding starts a loop that asks the source
 * to render at the current System.nanoTime and posts itself again after interval milliseconds on
 * the given Looper. Freeing removes every pending callback.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source.mixed;

import android.os.Handler;
import android.os.Looper;

public class ClockRenderer extends RendererAdapter implements Runnable {
    private final Handler handler;
    private long interval;

    public ClockRenderer(Looper handlerThread, long interval) {
        this.handler = new Handler(handlerThread);
        this.interval = interval;
    }

    @Override
    public void run() {
        MixVideoSource source = getSource();
        // The loop stops by itself once no source is bound.
        if (source != null) {
            source.scheduleToRender(System.nanoTime());
            this.handler.postDelayed(this, this.interval);
        }
    }

    public void setInterval(long interval) {
        // A new interval takes effect from the next repost.
        this.interval = interval;
    }

    @Override
    public void initOnCurrentGLContext(MixVideoSource source) {
    }

    @Override
    public void drawOnCurrentGLContext(MixVideoSource source, int viewWidth, int viewHeight, long timestamp) {
    }

    @Override
    public void onBind(MixVideoSource source) {
        super.onBind(source);
        // The first tick runs on the thread that binds; later ticks run on the handler's looper.
        this.run();
    }

    @Override
    public void onFree(MixVideoSource source) {
        super.onFree(source);
        this.handler.removeCallbacksAndMessages(null);
    }
}
