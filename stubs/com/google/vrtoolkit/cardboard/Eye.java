/*
 * Stand-in for the Cardboard SDK's Eye (a VR device API, not rebuilt): one centred eye with a
 * 90 degree vertical field of view and no offset from the head.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class Eye {

    private final float aspect;

    public Eye(float aspect) {
        this.aspect = aspect;
    }

    public float[] getPerspective(float zNear, float zFar) {
        float[] perspective = new float[16];
        Matrix.perspectiveM(perspective, 0, 90f, aspect, zNear, zFar);
        return perspective;
    }

    public float[] getEyeView() {
        float[] eyeView = new float[16];
        Matrix.setIdentityM(eyeView, 0);
        return eyeView;
    }
}
