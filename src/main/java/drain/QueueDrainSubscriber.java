/*
 * Serialises values from any thread onto one downstream observer. Whoever moves wip off zero
 * delivers a value directly through accept; every other caller queues the value and raises wip.
 * The caller that owns wip then passes the queue, the downstream, delayError, dispose and this
 * object to DrainHelper.drainLoop. As a QueueDrain, this object supplies cancelled, isDone,
 * getError, leave and accept to that loop.
 */
package drain;

import disposables.Lifecycle;
import queuedrain.DrainHelper;
import queuedrain.QueueDrain;
import stream.Observer;
import task.queue.PollableQueue;

public abstract class QueueDrainSubscriber<T, U, V> extends DrainBase implements Observer<T>, QueueDrain<U, V> {

    public final Observer<? super V> downstream;

    public final PollableQueue<U> queue;

    public volatile boolean cancelled;

    public volatile boolean done;

    public Throwable error;

    public QueueDrainSubscriber(Observer<? super V> actual, PollableQueue<U> queue) {
        this.downstream = actual;
        this.queue = queue;
    }

    /**
     * getAndIncrement returns the old count, so only a caller that saw 0 owns the drain. Every
     * other caller only leaves a raised count for the owner to notice.
     */
    public final boolean enter() {
        return wip.getAndIncrement() == 0;
    }

    /**
     * Reads first, so the CAS is skipped while the counter is busy. Unlike enter, a failed attempt
     * leaves the count unchanged.
     */
    public final boolean tryEnter() {
        return wip.get() == 0 && wip.compareAndSet(0, 1);
    }

    public final void emit(U u, boolean delayError, Lifecycle dispose) {
        final Observer<? super V> s = downstream;
        final PollableQueue<U> queue = this.queue;

        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            accept(s, u);
            // leave(-1) returns what remains. For example, another thread's enter raised wip to 2,
            // so 1 remains and the drain loop must run for that thread's queued value.
            if (leave(-1) == 0) {
                return;
            }
        } else {
            // The value is offered before enter, so whoever sees the raised count also finds the
            // value in the queue.
            queue.offer(u);
            if (!enter()) {
                return;
            }
        }
        DrainHelper.drainLoop(queue, s, delayError, dispose, this);
    }

    @Override
    public final boolean cancelled() {
        return cancelled;
    }

    public final void emitOrQueue(U u, boolean delayError, Lifecycle dispose) {
        final Observer<? super V> s = downstream;
        final PollableQueue<U> queue = this.queue;

        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            // Values already waiting keep their order, so the new one is queued behind them.
            if (!queue.isEmpty()) {
                // Here wip is still held at 1 when control falls through to the drain loop below.
                queue.offer(u);
            } else {
                accept(s, u);
                if (leave(-1) == 0) {
                    return;
                }
            }
        } else {
            queue.offer(u);
            if (!enter()) {
                return;
            }
        }
        DrainHelper.drainLoop(queue, s, delayError, dispose, this);
    }

    @Override
    public void accept(Observer<? super V> v, U u) {

    }

    @Override
    public final Throwable getError() {
        return error;
    }

    @Override
    public final int leave(int i) {
        return wip.addAndGet(i);
    }

    @Override
    public final boolean isDone() {
        return done;
    }

}
