/*
 * Holds one fixed 10-byte record that Script reads in a loop: a short code, an int time and two
 * shorts, taken in that order from the caller's buffer without validation.
 */
package lanvarel;

import java.nio.ByteBuffer;

public class Segment {
    public short code;
    public int time;
    public short left;
    public short right;

    public int getTime() {
        return this.time;
    }

    public long getCode() {
        return this.code;
    }

    public short getLeft() {
        return this.left;
    }

    public short getRight() {
        return this.right;
    }

    public void read(ByteBuffer buffer) {
        this.code = buffer.getShort();
        this.time = buffer.getInt();
        this.left = buffer.getShort();
        this.right = buffer.getShort();
    }
}
