/*
 * Builds a document from raw file bytes: parse copies them into a little-endian buffer, then reads
 * one Header and then Script records from the same position, so the header must be read first. An
 * IOException from either step propagates to the caller.
 */
package lanvarel;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class Document {
    public Header header;
    public ArrayList<Script> scripts;

    // Reads scripts until one with size 0 marks the end
    public final void readScripts(ByteBuffer buffer) throws IOException {
        // On success the list ends with the size-0 script itself, so it is never empty.
        this.scripts = new ArrayList<>();
        Script sc;
        do {
            sc = new Script();
            sc.read(buffer);
            this.scripts.add(sc);
        } while (sc.getSize() != 0);

    }

    public final void readHeader(ByteBuffer buffer) throws IOException {
        this.header = new Header();
        this.header.read(buffer);
    }

    public Header getHeader() {
        return this.header;
    }

    public ArrayList<Script> getScripts() {
        return this.scripts;
    }

    public void parse(byte[] fileData) throws IOException {
        var buffer = ByteBuffer.allocateDirect(fileData.length).order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buffer.put(fileData)).position(0);
        this.readHeader(buffer);
        this.readScripts(buffer);
    }

}
