/*
 * Product id paired with a long gold amount.
 */
package jp.obtarel.showroom.net.value;

public class ShowGold {
	public String product_id;
	public long gold;
}
