/*
 * Describes one run of vertices: offset, length and flags default to 0, and vertices holds the
 * Vertex list. Apart from getVertices, each accessor reads or writes a single field.
 */
package render.data;

import java.util.ArrayList;

public class VertexGroup {

    public int offset = 0;
    public int length = 0;
    public int flags = 0;
    /**
     * Lower-left corner of this group's strip in the framebuffer texture.
     */
    public int x;
    public int y;
    /**
     * This is a raw list, and getVertices returns this same list typed as ArrayList<Vertex>, so
     * only Vertex objects should be added to it.
     */
    public ArrayList vertices = new ArrayList();

    public VertexGroup() {

    }

    public ArrayList<Vertex> getVertices() {
        return vertices;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public int getFlags() {
        return flags;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
