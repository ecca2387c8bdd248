/*
 * Ranking summary with point and gap values, the current and next rank, and a text string.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;

public class Ranking implements Serializable {
	public int point; // 支援ポイント
	public int gap;   // 次順位とのポイント差
    public int rank;
    public int next_rank;
    public String text;
}
