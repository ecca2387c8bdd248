package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.opengl.Matrix;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Point3D {
    public static final Point3D ZERO = new Point3D(0.0, 0.0, 0.0);
    public static final Point3D X_AXIS = new Point3D(1.0, 0.0, 0.0);
    public static final Point3D Y_AXIS = new Point3D(0.0, 1.0, 0.0);
    public static final Point3D Z_AXIS = new Point3D(0.0, 0.0, 1.0);


    public final float x;
    public final float y;
    public final float z;

    /**
     * Create point in 3D coordinate
     *
     * @param x x
     * @param y y
     * @param z z
     */
    public Point3D(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
    }

    public Point3D(float[] p) {
        this.x = p[0];
        this.y = p[1];
        this.z = p[2];
    }

    public float[] toArray() {
        // w = 1 marks a point, so translations in a matrix take effect.
        return new float[]{x, y, z, 1.0f};
    }

    public Point3D multiply(double a) {
        return new Point3D(x * a, y * a, z * a);
    }

    // rhs is a column-major 4x4 matrix. The resulting w is dropped without dividing.
    public Point3D multiply(float[] rhs) {
        float[] lhs = toArray();
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, rhs, 0, lhs, 0);
        return new Point3D(result);
    }

    public float norm() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public Point3D normalize() {
        // A zero-length vector gives an infinite factor and NaN components.
        float a = 1.0f / norm();
        return this.multiply(a);
    }

    public Point3D plus(Point3D rhs) {
        return new Point3D(this.x + rhs.x, this.y + rhs.y, this.z + rhs.z);
    }

    public Point3D minus(Point3D rhs) {
        return this.plus(rhs.multiply(-1.0));
    }

    // The point is moved by -origin, rotated by degree degrees about axis, then moved by +origin.
    public Point3D rotate(float degree, Point3D origin, Point3D axis) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, origin.x, origin.y, origin.z);
        Matrix.rotateM(m, 0, degree, axis.x, axis.y, axis.z);
        Matrix.translateM(m, 0, -origin.x, -origin.y, -origin.z);
        return multiply(m);
    }

    /**
     * Calculate component-wise product
     *
     * @param v target vector
     * @return component-wise product of this and v
     */
    public Point3D dot(Point3D v) {
        return new Point3D(x * v.x, y * v.y, z * v.z);
    }

    /**
     * Calculate cross product
     *
     * @param v target vector
     * @return cross product this x v
     */
    public Point3D cross(Point3D v) {
        float a = y * v.z - z * v.y;
        float b = z * v.x - x * v.z;
        float c = x * v.y - y * v.x;
        return new Point3D(a, b, c);
    }

    /**
     * Rotate point
     *
     * @param axis   target axis
     * @param degree degree
     * @return rotated point
     */
    public Point3D rotate(Point3D axis, float degree) {
        float[] rotateMatrix = new float[16];
        // The angle is in degrees. Matrix.setRotateM normalizes a non-unit axis.
        Matrix.setRotateM(rotateMatrix, 0, degree, axis.x, axis.y, axis.z);
        return this.multiply(rotateMatrix);
    }

    public static Point3D plus(Point3D lhs, Point3D rhs) {
        return new Point3D(lhs.x + rhs.x, lhs.y + rhs.y, lhs.z + rhs.z);
    }

    // (0, z, -y) has zero dot product with p, e.g. p = (0, 1, 0) gives (0, 0, -1). A p with y = z
    // = 0 yields a zero vector, and normalizing it gives NaN.
    public static Point3D findCrossedOf(Point3D p) {
        return new Point3D(0, p.z, -p.y).normalize();
    }
}
