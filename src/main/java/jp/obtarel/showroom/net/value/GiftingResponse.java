/*
 * Holds the result of sending a gift: remaining counts, gold used, fan points added, bonus rate,
 * and optional fan level, lottery and toast data, on top of ErrorResponse.
 */
package jp.obtarel.showroom.net.value;

public class GiftingResponse extends ErrorResponse {
	public boolean ok;
    public int num;
    public int h;
	public int remaining_num;
    public String gift_name;
    public int use_gold;
	public int remaining_point; // その日に投げることが出来るギフトの残り数
	public boolean notify_level_up;
	public int add_point; // 獲得ファンポイント
	public int bonus_rate; // ボーナス
	public FanLevel fan_level; // fan_levelが上がった際にセットされる
    public String gi;//タップで投げるギフト画像URL

    public Lottery lottery;
	public int gift_id;
	public Toast toast;
}
