/*
 * Pairs a square heap buffer with a free flag and the glyph offset it was last drawn for, and
 * BffFont keeps one pool of these per glyph size.
 */
package font.bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitmapSlot {

    public ByteBuffer buffer;
    public boolean available;
    public int key;

    public BitmapSlot(int side) {
        this.available = false;
        // Two bytes per pixel, so side 106 gives 22472 bytes; a new slot starts unavailable, owned
        // by whoever created it.
        this.buffer = ByteBuffer.allocate(side * side * 2);
        ((Buffer) buffer).position(0);
    }

    //getter
    public ByteBuffer getBuffer() {
        return this.buffer;
    }


    public boolean isAvailable() {
        return available;
    }

    public int getKey() {
        return key;
    }
    //setter

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
