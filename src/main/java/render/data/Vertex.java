/*
 * Plain mutable record of one vertex: texture coordinates u and v, position x and y, and an
 * integer index. Each field has a getter and a setter, and none of them checks its value.
 */
package render.data;

public class Vertex {

    public float u;
    public float v;
    public float x;
    public float y;
    public int index;

    public Vertex() {

    }

    public float getU() {
        return u;
    }

    public float getV() {
        return v;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getIndex() {
        return index;
    }

    public void setU(float u) {
        this.u = u;
    }

    public void setV(float v) {
        this.v = v;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
