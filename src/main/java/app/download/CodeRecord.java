/*
 * Holds the values CodeParser reads and buildCode packs into bytes.
 */
package app.download;

public class CodeRecord
{
	public int stamp;
    public int partA;
    public int partB;
    public int partC;
    public int partD;
	public int type;		// 種別
}
