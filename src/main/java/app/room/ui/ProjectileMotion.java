/*
 * Picks a random launch for an ImageView and animates it. createProjectile sets an angle from side
 * and slot, derives speed from its sine and picks a random range. buildAnimator turns these into
 * per-millisecond pixel velocity and gravity for a 500 ms ValueAnimator.
 */
package app.room.ui;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import java.util.Random;

public class ProjectileMotion {

    public static ProjectileState createProjectile(int side, int slot, boolean flag) {
        ProjectileState state = new ProjectileState();
        // Adds 0 to 5 degrees: side 0 goes above its base angle and side 1 below it, e.g. side 1
        // slot 2 gives 70 to 75.
        int offset = (new Random()).nextInt(6);
        float speed;
        // Any side other than 0 or 1 leaves the angle unset, so sine is 0 and the speed below
        // becomes Infinity.
        if (side == 0) {
            if (slot != 0) {
                if (slot != 1) {
                    state.setAngle((float)(offset + 95));
                } else {
                    state.setAngle((float)(offset + 95));
                }
            } else {
                state.setAngle((float)(offset + 90));
            }
        } else if (side == 1) {
            if (slot != 0) {
                if (slot != 1) {
                    if (slot != 2) {
                        if (slot != 3) {
                            state.setAngle((float)(75 - offset));
                        } else {
                            state.setAngle((float)(70 - offset));
                        }
                    } else {
                        state.setAngle((float)(75 - offset));
                    }
                } else {
                    state.setAngle((float)(85 - offset));
                }
            } else {
                state.setAngle((float)(90 - offset));
            }
        }

        // Speed is chosen so that the vertical component stays constant
        speed = 3432.3276F / state.getSine();
        state.setSpeed(speed);
        float divisor = (float)((new Random()).nextInt(50) + 80);
        // Whenever sine is nonzero, speed times sine is about 3432.33, so the numerator is about
        // 600657.35. Divisors 80 to 129 then give a range of about 7508 down to 4656.
        state.setRange((state.getSpeed() * state.getSine() * 350.0F - 600657.3125F) / divisor);
        return state;
    }

    public static ProjectileState createRandomProjectile() {
        return createProjectile(randomSide(), randomSlot(), true);
    }

    public static float scaleToPixels(float density, float value) {
        // Adds 0.5 and then truncates, rounding non-negative products to the nearest whole pixel,
        // e.g. density 2 and 9.80665 give 20.
        return (float)((int)(value * density + 0.5F));
    }

    public static int randomSide() {
        // Of the values 1 to 10, only 3, 6 and 9 map to side 0, so side 0 comes up 3 times in 10.
        return ((new Random()).nextInt(10) + 1) % 3 == 0 ? 0 : 1;
    }

    public static int randomSlot() {
        int slot = 1;
        // Draws 1 to 4 and maps them to slots 0 to 3 with equal chance, so the initial 1 is always
        // overwritten.
        switch((new Random()).nextInt(4) + 1) {
        case 2:
            slot = 1;
            break;
        case 3:
            slot = 2;
            break;
        case 4:
            slot = 3;
            break;
        case 1:
            slot = 0;
        }

        return slot;
    }

    public ValueAnimator buildAnimator(final ProjectileState state, final ImageView view, float density) {
        float speed = state.getSpeed();
        float range = state.getRange();
        final float velocity = scaleToPixels(density, speed) / range;
        final float gravity = scaleToPixels(density, 9.80665F) / range;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float playTime = (float)animation.getCurrentPlayTime();
                float offset = velocity * state.getCosine() * playTime;
                view.setTranslationX(offset);
                offset = velocity * playTime * state.getSine() - gravity * playTime * playTime / 2.0F;
                // The sign is flipped because screen Y grows downward, so positive height moves
                // the view up.
                view.setTranslationY(-offset);
                // Fade out during the last 100 ms
                if (playTime > 400.0F) {
                    float fadeTime = playTime - 400.0F;
                    // Alpha falls linearly from 1 at 400 ms to 0 at 500 ms, e.g. 0.5 at 450 ms.
                    view.setAlpha(1.0F - fadeTime / 100.0F);
                } else {
                    view.setAlpha(1.0F);
                }

            }
        });
        return animator;
    }

    public ValueAnimator animateProjectile(ImageView view, float density) {
        // Returns the animator unstarted, so the caller must call start().
        return this.buildAnimator(createRandomProjectile(), view, density);
    }
}
