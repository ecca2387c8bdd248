package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GL array buffer together with the client-side copy of its data, made on the current GL
 * context.
 */
public class EglBuffer<T extends Buffer> {
    private final T buffer;
    int id;

    private EglBuffer(T buffer, int bytes) {
        this.buffer = buffer;
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        id = ids[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, bytes, buffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    private static EglBuffer<FloatBuffer> ofFloats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return new EglBuffer<>(buffer, values.length * 4);
    }

    /**
     * Vertex positions, three floats per vertex.
     */
    public static EglBuffer<FloatBuffer> makeVBO(float[] vertices) {
        return ofFloats(vertices);
    }

    /**
     * Texture coordinates, two floats per vertex.
     */
    public static EglBuffer<FloatBuffer> makeUVM(float[] coordinates) {
        return ofFloats(coordinates);
    }

    public T getBuffer() {
        return buffer;
    }

    /**
     * A second call does nothing.
     */
    public void release() {
        if (id != 0) {
            GLES20.glDeleteBuffers(1, new int[]{id}, 0);
            id = 0;
        }
    }
}
