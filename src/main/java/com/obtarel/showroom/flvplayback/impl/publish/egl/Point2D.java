package com.obtarel.showroom.flvplayback.impl.publish.egl;

public class Point2D {
    public final float x;
    public final float y;

    /**
     * Create point in 2D coordinate
     *
     * @param x x
     * @param y y
     */
    public Point2D(double x, double y) {
        // Doubles are narrowed to float, so extra precision is lost.
        this.x = (float) x;
        this.y = (float) y;
    }

}
