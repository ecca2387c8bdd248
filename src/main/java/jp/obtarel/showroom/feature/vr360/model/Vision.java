/*
 * Describes a horizontal arc that runs upward from lower to upper and wraps past 360 when lower is
 * greater than upper. The public constructor normalizes both ends into [0, 360). spiral() unrolls
 * an arc into plain intervals whose upper end may exceed 360. Both contains and minus work on
 * those unrolled intervals, so they never need special wrap-around cases.
 */
package jp.obtarel.showroom.feature.vr360.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Vision {
    public final int lower;
    public final int upper;

    /**
     * contains treats ZERO as the single angle 0, since it unrolls to [0, 0] and [360, 360].
     */
    public final static Vision ZERO = new Vision(0, 0);

    public Vision(int lower, int upper) {
        // Example: (300, 480) is stored as lower 300 and upper 120, which is a wrapping arc.
        this(Polar.mod360(lower), Polar.mod360(upper), false);
    }

    private Vision(int lower, int upper, boolean isSpiral) {
        this.lower = lower;
        this.upper = upper;
        this.isSpiral = isSpiral;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Vision vision = (Vision) o;
        return lower == vision.lower && upper == vision.upper && isSpiral == vision.isSpiral;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals.
        int result = isSpiral ? 1 : 0;
        result = 31 * result + upper;
        result = 31 * result + lower;
        return result;
    }

    @Override
    public String toString() {
        return "Vision(" + lower + ":" + upper + ")";
    }

    public Set<Vision> minus(Vision another) {
        return minus(this, another);
    }

    public boolean contains(int theta) {
        // The first interval is [lower, upper], or [lower, upper + 360] when the arc wraps. For
        // Vision(300, 120) this is [300, 480]: theta 30 fails the plain test, but 390 falls
        // inside. Both bounds are inclusive.
        Vision spiral = this.spiral().get(0);
        // 上限が360を超える範囲では一周分ずらした角度も判定する
        return (spiral.lower <= theta && theta <= spiral.upper)
                || (spiral.lower <= theta + 360 && theta + 360 <= spiral.upper);
    }

    public boolean contains(Polar polar) {
        return this.contains(polar.theta);
    }

    /**
     * @return unique set of fragmented visions
     */
    public static Set<Vision> minus(Vision to, Vision from) {
        // Subtracting an arc from itself leaves nothing.
        if (to.equals(from)) return Collections.emptySet();
        
        HashSet<Vision> aftersSet = new HashSet<>(4);
        // A non-wrapping arc unrolls into two copies, the second shifted by 360. This lets it meet
        // a wrapping arc's part above 360.
        List<Vision> toSpiral = to.spiral();
        List<Vision> fromSpiral = from.spiral();
        for (Vision v1 : toSpiral) {
            for (Vision v2 : fromSpiral) {
                // Closed intervals overlap when each starts no later than the other ends, so
                // touching endpoints count.
                if (v1.lower <= v2.upper && v1.upper >= v2.lower) {
                    // 交差する
                    if (v1.lower < v2.lower) {
                        // The pieces pass through the public constructor and are normalized back
                        // into [0, 360).
                        aftersSet.add(new Vision(v1.lower, v2.lower));
                    }
                    if (v2.upper < v1.upper) {
                        // Example: to (0, 90) minus from (60, 120). [0, 90] against [60, 120]
                        // gives (0, 60), and [360, 450] against [420, 480] gives (360, 420), which
                        // is also (0, 60). The set keeps it once.
                        aftersSet.add(new Vision(v2.upper, v1.upper));
                    }
                }
            }
        }
        // With no overlap, the result is to itself.
        if (aftersSet.isEmpty()) { // 差分がない場合は元を返す
            return Collections.singleton(to);
        }

        return aftersSet;
    }

    /**
     * Already-unrolled arcs return themselves. A wrapping arc such as (300, 60) gives [300, 420].
     * A plain arc gives itself plus a copy 360 higher.
     */
    private List<Vision> spiral() {
        if (this.isSpiral) {
            return Arrays.asList(this);
        }
        if (this.lower > this.upper) {
            return Arrays.asList(new Vision(this.lower, this.upper + 360, true));
        }
        return Arrays.asList(new Vision(this.lower, this.upper, true)
                , new Vision(this.lower + 360, this.upper + 360, true));
    }

    /**
     * trueの場合、lowerとupperは360以上の値をとりうる(mod360されていない)<p>
     * falseの場合、lowerとupperは[0, 360)に収まる<p>
     */
    public final boolean isSpiral;
}
