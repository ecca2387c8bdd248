/*
 * Stand-in for the Cardboard SDK's HeadTransform (a VR device API, not rebuilt): there is no head
 * tracking, so the head view is always the identity (looking straight ahead).
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class HeadTransform {

    public void getHeadView(float[] headView, int offset) {
        Matrix.setIdentityM(headView, offset);
    }
}
