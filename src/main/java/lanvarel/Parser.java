/*
 * Turns file bytes into a Document, or null when header or script validation throws IOException.
 */
package lanvarel;

import java.io.IOException;

public class Parser {
    public Document parse(byte[] fileData) {
        var document = new Document();
        try {
            document.parse(fileData);
        } catch (IOException e) {
            document = null;
        }
        return document;
    }
}
