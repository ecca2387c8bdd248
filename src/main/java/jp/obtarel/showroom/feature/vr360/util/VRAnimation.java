package jp.obtarel.showroom.feature.vr360.util;

/**
 * Spawns a fresh transaction per run on the GL thread.
 */
public interface VRAnimation<ACC> {
    Transaction spawnOnCurrentGLContext(ACC accumulator);

    interface Transaction {
        /**
         * @return true if done rendering, false otherwise
         */
        boolean renderNext(VRAnimator.Context context);

        void release();
    }
}
