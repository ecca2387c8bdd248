/*
 * Mutable holder for one frame's pixel buffer, size, stride, key-frame flag, timestamp and atlas
 * placement. Every field is public, and each getter returns its field directly, so getData hands
 * out the stored ByteBuffer itself rather than a copy.
 */
package render.data;

import java.nio.ByteBuffer;

public class Frame {

    public int width;
    public int height;
    public int stride;
    public boolean keyFrame;
    /**
     * Stored by reference, so writes made through the caller's buffer after setData show up in
     * this frame.
     */
    public ByteBuffer data;
    public long timestamp;
    /**
     * The atlas this frame is uploaded to, and the tile's corner in it.
     */
    public int textureId;
    /**
     * x and y are assigned only through the public fields, because no setter in this class writes
     * them.
     */
    public int x;
    public int y;

    public Frame() {

    }

    public boolean isKeyFrame() {
        return keyFrame;
    }

    public ByteBuffer getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getHeight() {
        return height;
    }

    public int getStride() {
        return stride;
    }

    public int getWidth() {
        return width;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setKeyFrame(boolean keyFrame) {
        this.keyFrame = keyFrame;
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
