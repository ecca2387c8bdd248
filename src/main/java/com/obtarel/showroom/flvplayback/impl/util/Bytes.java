/*
 * Writes a hex dump to the debug log under the tag bin, 16 bytes per line by default, each line
 * showing hex columns and then the characters.
 */
package com.obtarel.showroom.flvplayback.impl.util;

import android.util.Log;

public final class Bytes {
    public static void dumpHex(byte[] bytes) {
        dumpHex(bytes, 16);
    }

    public static void dumpHex(byte[] bytes, int bytesPerLine) {
        String result = "dump\n\n";
        for (int j = 0; j < bytes.length; j += bytesPerLine) {
            String columns = "";
            String ascii = "";
            for (int i = 0; i < bytesPerLine && i + j < bytes.length; ++i) {
                int v = bytes[i + j] & 0xff;
                columns += String.format(" %02x", v);
                // Bytes are masked to 0-255, and control codes print as a dot.
                ascii += Character.isISOControl(v) ? "." : (char)v;
            }
            result += columns + " | " + ascii + "\n";
        }
        Log.d("bin", result);
    }
}
