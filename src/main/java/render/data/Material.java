/*
 * Per-strip drawing data: geometry buffers with their counts, a base colour, screen and
 * framebuffer-texture positions, and before/after colour pairs for a wipe. toColorBuffer is the
 * only computation; every other method reads or writes a single field. No setter here writes x, y,
 * textureX, textureY, wipePosition or the four wipe colours, so those are filled through their
 * public fields.
 */
package render.data;

import java.nio.FloatBuffer;

public class Material {

    /**
     * Scales alpha in toColorBuffer: 255 * 0.003921569 comes to about 1.0.
     */
    public final float byteScale = 0.003921569F;

    /**
     * Equals byteScale squared (0.003921569 * 0.003921569 ≈ 1.53787e-05), so a channel times alpha
     * times this value maps 255 * 255 = 65025 to about 1.0.
     */
    public final float squaredByteScale = 1.53787e-05F;

    /**
     * Read back only through getWipeStatus and written only by setType.
     */
    public int type;

    public float red;

    public float green;

    public float blue;

    public float alpha;

    public int indexCount;

    public int vertexCount;

    public FloatBuffer colorBuffer;

    public FloatBuffer positionBuffer;

    public FloatBuffer normalBuffer;

    public FloatBuffer uvBuffer;

    /**
     * Position of the strip on the screen, its corner in the framebuffer texture, and the wipe
     * position across it.
     */
    public float x;
    public float y;
    public int textureX;
    public int textureY;
    public float wipePosition;

    /**
     * Colours before and after the wipe, as toColorBuffer makes them.
     */
    public FloatBuffer fontColorBefore;
    public FloatBuffer edgeColorBefore;
    public FloatBuffer fontColorAfter;
    public FloatBuffer edgeColorAfter;

    public Material() {

    }

    /**
     * Returns a new four-float buffer at position 0, in r, g, b, a order, with each colour channel
     * multiplied by alpha. It neither reads nor changes this Material's fields. For example,
     * r=255, g=128, b=0, a=255 gives about 1.0, 0.502, 0 and 1.0. With a=0, every entry is 0
     * whatever the colour.
     */
    public FloatBuffer toColorBuffer(float r, float g, float b, float a) {

        FloatBuffer f = FloatBuffer.wrap(new float[]{
                r * a * squaredByteScale,
                g * a * squaredByteScale,
                b * a * squaredByteScale,
                a * byteScale
        });

        return f;

    }

    public FloatBuffer getNormalBuffer() {
        return normalBuffer;
    }

    public FloatBuffer getColorBuffer() {
        return colorBuffer;
    }

    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }

    public FloatBuffer getUvBuffer() {
        return uvBuffer;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getTextureX() {
        return textureX;
    }

    public int getTextureY() {
        return textureY;
    }

    /**
     * The type is the wipe status: 1 before the wipe, 2 while wiping, 3 after it.
     */
    public int getWipeStatus() {
        return type;
    }

    public float getWipePosition() {
        return wipePosition;
    }

    public FloatBuffer getFontColorBefore() {
        return fontColorBefore;
    }

    public FloatBuffer getEdgeColorBefore() {
        return edgeColorBefore;
    }

    public FloatBuffer getFontColorAfter() {
        return fontColorAfter;
    }

    public FloatBuffer getEdgeColorAfter() {
        return edgeColorAfter;
    }

    public void setNormalBuffer(FloatBuffer normalBuffer) {
        this.normalBuffer = normalBuffer;
    }

    public void setColorBuffer(FloatBuffer colorBuffer) {
        this.colorBuffer = colorBuffer;
    }

    public void setPositionBuffer(FloatBuffer positionBuffer) {
        this.positionBuffer = positionBuffer;
    }

    public void setUvBuffer(FloatBuffer uvBuffer) {
        this.uvBuffer = uvBuffer;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setVertexCount(int vertexCount) {
        this.vertexCount = vertexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }
}
