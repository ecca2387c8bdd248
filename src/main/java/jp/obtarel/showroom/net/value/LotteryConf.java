/*
 * Lottery settings: id, key, URL, titles, three image URLs, ticket drop rate and an int type.
 */
package jp.obtarel.showroom.net.value;

public class LotteryConf {
	public int lottery_id;
	public String lottery_key;
	public String lottery_url;
	public String title;
    public String ticket_title;
    public String ticket_img_url;
    public String banner_img_url;
	public int ticket_rate; // チケットがドロップする確率 (%)
    public int type;
}
