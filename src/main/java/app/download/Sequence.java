/*
 * Holds one sequence element's attributes and groups; totalTime stays -1 when absent.
 */
package app.download;

import java.util.ArrayList;

public class Sequence {
    public String fileType = "";
    public int totalTime = -1;
    public String rule = "";
    public ArrayList groups = null;
}
