/*
 * Builds one GLES 2.0 program from a vertex shader and a fragment shader and keeps its handle.
 * Subclasses look up locations through it and wrap draw calls in beginToDraw() and endDrawing(). A
 * failed compile or link throws RuntimeException with the GL info log.
 */
package com.obtarel.showroom.flvplayback.impl.publish.egl;

import android.opengl.GLES20;

/**
 * A linked GLES 2.0 shader program. It is built, used and released on the thread whose GL context
 * is current.
 */
public class EglProgram {
    /**
     * Zero once released.
     */
    private int program;

    public EglProgram(String vertexShader, String fragmentShader) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Attached shaders are only flagged here; they are freed with the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link the program is deleted first, so the exception leaves no program
        // behind.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            release();
            throw new RuntimeException("glLinkProgram: " + log);
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            // A shader that fails to compile is deleted before the throw.
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("glCompileShader: " + log);
        }
        return shader;
    }

    /**
     * GL returns -1 for a name the linked program does not use.
     */
    protected int getAttributeLocation(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    protected int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * Draws made until endDrawing() use this program.
     */
    protected void beginToDraw() {
        GLES20.glUseProgram(program);
    }

    protected void bindUniformMatrix44(int handle, float[] matrix) {
        GLES20.glUniformMatrix4fv(handle, 1, false, matrix, 0);
    }

    protected void endDrawing() {
        GLES20.glUseProgram(0);
    }

    /**
     * A second call does nothing.
     */
    public void release() {
        // A zero handle means already released.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
