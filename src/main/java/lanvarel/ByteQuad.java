/*
 * Reads four consecutive bytes from a buffer into public fields, remapping only the fourth byte,
 * and exposes them through getters; Script reads four instances per record and compares them field
 * by field.
 */
package lanvarel;

import java.nio.ByteBuffer;

public class ByteQuad {

    public byte first;
    public byte second;
    public byte third;
    public byte fourth;

    public final void readFrom(ByteBuffer buffer) {
        this.first = buffer.get();
        this.second = buffer.get();
        this.third = buffer.get();
        this.fourth = buffer.get();

        // The file stores 0xFF and 0x00 swapped in the fourth byte
        if ((this.fourth & 0xFF) == 0xFF) {
            this.fourth = (byte) 0x00;
        } else if ((this.fourth & 0xFF) == 0x00) {
            this.fourth = (byte) 0xFF;
        }
    }

    public byte getFourth() {
        return fourth;
    }

    public byte getThird() {
        return third;
    }

    public byte getSecond() {
        return second;
    }

    public byte getFirst() {
        return first;
    }

    public void read(ByteBuffer buffer) {
        readFrom(buffer);
    }
}
