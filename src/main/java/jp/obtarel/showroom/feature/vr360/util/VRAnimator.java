/*
 * Runs animations on the GL render thread. register queues an animation with its starting value
 * and an optional end callback. Each render call first spawns every queued animation into a
 * transaction. It then steps each running transaction once, passing its elapsed and per-frame
 * times, and releases and drops those that report done. End callbacks are counted per group, so a
 * callback fires only when the last animation in its group that has a callback ends. Static
 * helpers copy and combine 4x4 matrices.
 */
package jp.obtarel.showroom.feature.vr360.util;

import android.opengl.Matrix;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedList;

public class VRAnimator {
    public interface Callback {
        void onAnimationEnd();
    }

    /**
     * Per-frame input for renderNext: clock is milliseconds since the transaction was spawned, and
     * delta is milliseconds since its previous frame, which is 0 on the first frame.
     */
    public static class Context {
        final VRAnimator animator;
        public final long clock;
        public final long delta;
        public final float[] viewM;
        public final float[] projM;

        public Context(VRAnimator animator, long clock, long delta,
                       float[] viewM, float[] projM) {
            this.animator = animator;
            this.clock = clock;
            this.delta = delta;
            this.viewM = viewM;
            this.projM = projM;
        }

        public VRAnimator parent() {
            return animator;
        }
    }

    static class Entry {
        final Thunk thunk;
        final VRAnimation.Transaction transaction;
        final long startedAt;
        /**
         * -1 marks an entry that has not rendered yet, so its first delta comes out as 0.
         */
        long last = -1;

        public Entry(Thunk thunk, VRAnimation.Transaction transaction, long startedAt) {
            this.thunk = thunk;
            this.transaction = transaction;
            this.startedAt = startedAt;
        }
    }

    static class Thunk<ACC> {
        final VRAnimation<ACC> animation;
        final ACC initialValue;
        final Callback callback;
        final int[] refCount;

        public Thunk(VRAnimation<ACC> animation, ACC initialValue,
                     Callback callback, int[] refCount) {
            this.animation = animation;
            this.initialValue = initialValue;
            this.callback = callback;
            this.refCount = refCount;
        }

        public VRAnimation.Transaction spawn() { return animation.spawnOnCurrentGLContext(initialValue); }
    }

    private ArrayDeque<Thunk> registeredAnimations = new ArrayDeque<>();
    /**
     * Non-null only inside render. Animations registered from within renderNext share the running
     * entry's counter, while others get their own. The counter holds the unfinished animations of
     * its group that have a callback.
     */
    private int[] refCount = null;
    private LinkedList<Entry> transactions = new LinkedList<>();

    public <ACC> VRAnimator register(VRAnimation<ACC> animation, ACC accumulator) {
        return register(animation, accumulator, null);
    }

    public synchronized <ACC> VRAnimator register(VRAnimation<ACC> animation, ACC accumulator,
                                                  Callback callback) {
        if (animation == null)
            throw new NullPointerException();

        // Inside render, refCount is the running entry's group counter, so an animation registered
        // from renderNext joins that group. Outside render, a new counter starts at 1 with a
        // callback and 0 without. For example, A registered with a callback gets [1]. If A's
        // renderNext registers B with a callback, the counter becomes [2]. A ending brings it to
        // 1, and B ending brings it to 0 and fires only B's callback.
        if (refCount != null && callback != null)
            refCount[0]++;
        registeredAnimations.addLast(new Thunk<>(
                animation, accumulator, callback, refCount != null ? refCount : new int[]{callback != null ? 1 : 0}));

        return this;
    }

    public synchronized void render(float[] viewM, float[] projM) {
        long currentTime = SystemClock.uptimeMillis();

        // The queue is drained only here, before the loop, so animations registered during the
        // loop wait until the next render.
        while (!registeredAnimations.isEmpty()) {
            Thunk thunk = registeredAnimations.removeFirst();
            transactions.addLast(new Entry(thunk, thunk.spawn(), currentTime));
        }

        for (Iterator<Entry> transactionIt = transactions.iterator(); transactionIt.hasNext(); ) {
            Entry entry = transactionIt.next();

            if (entry.last == -1) entry.last = currentTime;

            refCount = entry.thunk.refCount;

            long elapsed  = currentTime - entry.startedAt;
            long interval = currentTime - entry.last;

            entry.last = currentTime;

            if (entry.transaction.renderNext(
                    new Context(this, elapsed, interval, viewM, projM))) {
                entry.transaction.release();
                transactionIt.remove();
                // An entry that finishes without a callback leaves its group counter unchanged.
                if (entry.thunk.callback != null &&
                    --refCount[0] == 0)
                    entry.thunk.callback.onAnimationEnd();
            }
        }
        refCount = null;
    }

    /**
     * Only running transactions are released; animations still in the queue are spawned by the
     * next render.
     */
    public void release() {
        for (Entry entry : transactions) {
            entry.transaction.release();
        }
        transactions.clear();
    }

    public static void copy(float[] src, float[] dst) {
        if (src.length != dst.length)
            throw new IllegalArgumentException();
        System.arraycopy(src, 0, dst, 0, src.length);
    }

    public static void joinMVP(float[] product,
                               float[] viewM, float[] projM, float[] modelVertexes) {
        VRAnimator.joinMVP(product, viewM, projM, modelVertexes, false);
    }


    /**
     * The result is proj * view * model. With dropRotate, the upper 3x3 of view * model loses its
     * off-diagonal terms and takes the model's diagonal, so the translation stays but the view's
     * rotation is removed.
     */
    public static void joinMVP(float[] product,
                               float[] viewM, float[] projM, float[] modelVertexes,
                               boolean dropRotate) {
        float[] mvM = new float[16]; // view * model
        Matrix.multiplyMM(mvM, 0, viewM, 0, modelVertexes, 0);

        if (dropRotate) {
            mvM[4] = mvM[8] = mvM[1] = mvM[9] = mvM[2] = mvM[6] = 0;
            mvM[0] = modelVertexes[0]; mvM[5] = modelVertexes[5]; mvM[10] = modelVertexes[10];
        }

        Matrix.multiplyMM(product, 0, projM, 0, mvM, 0);
    }

    public static float[] multiply(float[] lhs, float[] rhs) {
        float[] rv = new float[16];
        Matrix.multiplyMM(rv, 0, lhs, 0, rhs, 0);
        return rv;
    }
}
