/*
 * Result response with string ok and not_auth fields and a boolean add flag.
 */
package jp.obtarel.showroom.net.value;

public class PostTweetResponse extends ResultResponse {
	public String ok;
	public String not_auth; // ツイッター連携されていない場合にエラーをセットする
	public boolean add; // 初回ギフトの付与が行われるかどうか
}
