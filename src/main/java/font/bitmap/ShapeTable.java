/*
 * Static rows whose first two values, for rows 0 to 255, fill BffFont's expansion table.
 */
package font.bitmap;

public class ShapeTable {
    public static char table[][] = {};
}
