// Stand-in for the karaoke SDK's telop decoder (decoder.TelopDecoder), which can't be had. It stands
// beside the SDK code in src/main, not in stubs/, because it returns the tree's own render.data.Scene.
// It reads none of the SDK's telop-sequence or font formats: it keeps count of the files handed to
// it, and once a sequence and the font have arrived and finish has run, it hands the renderer an
// empty scene (no glyphs), so the karaoke player runs with a blank telop layer.
package decoder;

import render.data.Scene;

public class TelopDecoder {
    /** The scene of the attached player, null until its files are finished. */
    private static volatile Scene scene;

    private int sequences;
    private boolean hasFont;

    /** A new player takes over the renderer's scene, which starts empty. */
    public static void attach(Object player) {
        scene = null;
    }

    /** The scene to show at this output index; none while no output is on (index below 0). */
    public static Scene getScene(int index) {
        return index < 0 ? null : scene;
    }

    /** Returns 0 when the sequence is taken, -1 for an empty file. */
    public int decodeSequence(byte[] data, int totalLength) {
        if (data == null || data.length == 0) {
            return -1;
        }
        sequences++;
        return 0;
    }

    /** Returns 0 when the font is taken, -1 for an empty file. */
    public int decodeFont(byte[] data) {
        if (data == null || data.length == 0) {
            return -1;
        }
        hasFont = true;
        return 0;
    }

    /** Returns 0 and publishes the scene when a sequence and the font were taken, else -1. */
    public int finish() {
        if (sequences == 0 || !hasFont) {
            return -1;
        }
        scene = new Scene();
        return 0;
    }

    /** Files are taken at once, so there is no running decode to pause. */
    public void pauseDecoding() {
    }

    public void reset() {
        clear();
    }

    public void clear() {
        sequences = 0;
        hasFont = false;
        scene = null;
    }
}
