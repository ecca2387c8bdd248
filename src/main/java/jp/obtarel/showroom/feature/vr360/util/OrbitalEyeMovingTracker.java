/*
 * Reads a viewing direction out of a 16-element transform matrix. Theta comes from atan2 of
 * elements 0 and 2 shifted by π, and phi comes from acos of element 6. Both are converted through
 * EglUtil.toDegrees and truncated to int. update always returns false.
 */
package jp.obtarel.showroom.feature.vr360.util;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglUtil;

public class OrbitalEyeMovingTracker {
    public boolean update(float[] transformMatrix) {
        assert transformMatrix.length == 16;

        // Adding π moves atan2's (-π, π] range to (0, 2π], so no negative angle reaches the
        // conversion.
        theta = (int)EglUtil.toDegrees(Math.atan2(transformMatrix[0], transformMatrix[2]) + Math.PI); // [0, 360]
        // acos yields [0, π]. An element outside [-1, 1] gives NaN, which the int cast turns into
        // 0.
        phi = (int)EglUtil.toDegrees(Math.acos(transformMatrix[6])); // [0, 180]

        return false;
    }

    public int getPhi() {
        return phi;
    }

    public int getTheta() {
        return theta;
    }

    private int phi;
    private int theta;
}
