/*
 * Lottery result that pairs a LotteryConf with a ticket_num value.
 */
package jp.obtarel.showroom.net.value;

public class Lottery {
	public LotteryConf conf;
	public int ticket_num; // チケット獲得数
}
