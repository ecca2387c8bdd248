/*
 * Holds a pixel width and height as an immutable value that compares and hashes by both numbers.
 */
package com.obtarel.showroom.flvplayback;

/**
 * A width and height in pixels.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Size)) return false;
        Size that = (Size) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Width 1920 and height 1080 hash to 31 * 1920 + 1080 = 60600.
        return 31 * width + height;
    }
}
