/*
 * Holds a launch angle as its cosine and sine, plus speed and range, all as serializable mutable
 * fields.
 */
package app.room.ui;

import java.io.Serializable;

public class ProjectileState implements Serializable {
    public float cosine;
    public float range;
    public float sine;
    public float speed;

    public float getCosine() {
        return this.cosine;
    }

    public float getRange() {
        return this.range;
    }

    public float getSine() {
        return this.sine;
    }

    public float getSpeed() {
        return this.speed;
    }

    /**
     * Stores only the cosine and sine of the degree value, so the angle itself cannot be read
     * back.
     */
    public void setAngle(float degrees) {
        double radians = Math.toRadians((double)degrees);
        this.cosine = (float)Math.cos(radians);
        this.sine = (float)Math.sin(radians);
    }

    public void setRange(float range) {
        this.range = range;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
