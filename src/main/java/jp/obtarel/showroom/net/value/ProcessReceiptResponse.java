package jp.obtarel.showroom.net.value;

/**
 * Result of processing a purchase receipt; recovery defaults to 0 if absent.
 */
public class ProcessReceiptResponse extends ResultResponse {
	public String token; // receipt の token フィールド
	public int recovery; // 回復した金額
}
