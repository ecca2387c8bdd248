/*
 * Holds a position as a horizontal angle, a vertical angle and a radius. The constructor
 * normalizes theta into [0, 360) and phi into [0, 180), and keeps the radius unchanged. Ordering
 * uses theta alone, while equality uses all three fields. isRightSide hands its test to Vision's
 * wrap-around arc check.
 */
package jp.obtarel.showroom.feature.vr360.model;

/**
 * 三次元平面(?)を示す値クラス
 */
public class Polar implements Comparable<Polar> {
    /**
     * 水平軸上の角度
     * [0, 360)
     */
    public final int theta;
    
    /**
     * 垂直軸上の角度
     * [0, 180)
     */
    public final int phi;
    
    /**
     * 動径。中心からの距離
     */
    public final float radius;
    
    public Polar(int t, int p, float r) {
        this.theta = mod360(t);
        // Phi is first brought into [0, 360) and then folded by 180, so 200 becomes 20 and -30
        // becomes 330 and then 150.
        this.phi = mod360(p) % 180;
        this.radius = r;
    }

    /**
     * 水平軸上の角度でのみソートする
     */
    @Override
    public int compareTo(Polar another) {
        // Both thetas lie in [0, 360), so the difference stays within ±359.
        return this.theta - another.theta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Polar polar = (Polar) o;

        return theta == polar.theta && phi == polar.phi && Float.compare(polar.radius, radius) == 0;
    }

    @Override
    public int hashCode() {
        int result = theta;
        result = 31 * result + phi;
        // == treats -0.0f as equal to +0.0f, so both hash to 0.
        result = 31 * result + (radius != +0.0f ? Float.floatToIntBits(radius) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Polar{" + "theta=" + theta + ", phi=" + phi + ", radius=" + radius + '}';
    }

    /**
     * <code>from</code>から見て<code>to</code>は右にあるかを判断します。<br>
     * <p>
     *     判断基準は、<code>from</code>の中心点を0度としたとき、
     *     <code>to</code>が[0度, 180度]の角度域に属しているかです。
     * </p>
     * @param from 基準点
     * @param to そこに存在する点
     * @return 右側にあるかどうか
     */
    public static boolean isRightSide(Polar from, Polar to) {
        // The arc runs from from.theta through 180 degrees. For from.theta 300 it becomes
        // Vision(300, 120), which wraps: theta 30 is inside and theta 200 is not.
        return (new Vision(from.theta, from.theta + 180)).contains(to);
    }

    public static int mod360(int n) {
        // Java's % keeps the sign, so -30 gives -30, then 330, then 330. The final % brings
        // positive inputs back in range, as with 400 → 40 → 400 → 40.
        return (n % 360 + 360) % 360;
    }
}
