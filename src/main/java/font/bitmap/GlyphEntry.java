/*
 * Holds one cached glyph's state: its bitmap, the code and format it was drawn for, its grid cell
 * and how many callers hold it now.
 */
package font.bitmap;

import java.nio.ByteBuffer;

public class GlyphEntry {

    public ByteBuffer bitmap;
    public int charCode;
    public byte format;
    /**
     * At 0, BffFont may take the entry over or redraw its bitmap.
     */
    public int refCount;
    /**
     * False right after drawing, and true when handed out again while other holders still have it.
     */
    public boolean ready;
    /**
     * Grid cell indices taken from BffFont's cursor, not pixel positions.
     */
    public int left, top;

    //getter
    public boolean isReady() {
        return ready;
    }

    public ByteBuffer getBitmap() {
        return bitmap;
    }

    public int getCharCode() {
        return charCode;
    }

    public int getRefCount() {
        return refCount;
    }

    public byte getFormat() {
        return format;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }
    //setter

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setBitmap(ByteBuffer bitmap) {
        this.bitmap = bitmap;
    }

    public void setCharCode(int charCode) {
        this.charCode = charCode;
    }

    public void setRefCount(int refCount) {
        this.refCount = refCount;
    }

    public void setFormat(byte format) {
        this.format = format;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void acquire() {
        refCount++;
    }

    public void release() {
        // No lower bound here; releaseBitmap treats any count at or below 0 as free.
        refCount--;
    }
}
