/*
 * Holds a named group of file entries; files stays null until parse attaches the first file.
 */
package app.download;

import java.util.ArrayList;

public class FileGroup {
    public String name = "";
    public ArrayList files = null;
}
