/*
 * Lazily creates one shared background looper thread and uses it to interrupt callers after a
 * delay: setTimeout posts a runnable, keyed by a token, that interrupts the calling thread, and
 * clearTimeout with the same token cancels it before it fires.
 */
package com.obtarel.showroom.flvplayback.impl.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicReference;

public class Alarm {
    private HandlerThread handlerThread;

    private Handler handler;

    private static final AtomicReference<Alarm> instance = new AtomicReference<Alarm>();

    public static Alarm getInstance() {
        Alarm ret = instance.get();
        if (ret == null) {
            // A second read under the lock keeps two racing callers from each starting a
            // HandlerThread.
            synchronized (instance) {
                ret = instance.get();
                if (ret == null) {
                    instance.set(ret = new Alarm());
                }
            }
        }
        return ret;
    }

    private Alarm() {
        this.handlerThread = new HandlerThread("Alarm");
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public void setTimeout(final long msec, Object token) {
        final Thread thread = Thread.currentThread();

        // Refused on the alarm thread itself, since the runnable would then interrupt the very
        // thread meant to run it.
        if (thread.getId() == this.handlerThread.getId()) {
            throw new IllegalStateException();
        }

        this.handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                thread.interrupt();
            }
        }, token, SystemClock.uptimeMillis() + msec);
    }

    public void clearTimeout(Object token) {
        // A null token removes every pending timeout.
        this.handler.removeCallbacksAndMessages(token);
    }
}
