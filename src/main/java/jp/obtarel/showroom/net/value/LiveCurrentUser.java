/*
 * Models the current viewer in a live room as read by Jackson, and keeps userGifts as an index
 * from gift_id to UserGift over both of gift_list's lists. Jackson calls setGiftList when
 * gift_list arrives, which rebuilds that index. setupUserVotingGifts later swaps out the voting
 * part, and putGift adds each new UserGift to the index and to one list, so the two stay in step.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LiveCurrentUser extends BatchApiResponse implements Serializable {
	public int user_id;
	public String account_id;
	public String name;
	public String image;
    public int live_rank;
	public int gold;
    public boolean is_login;
    public String locale;
    public int fan_level;
	public int next_fan_level;
    public int contribution_point;
    public int current_level_point;
    public int next_level_point;
	public boolean twitter_auth;
	public boolean is_tutorial;
	public boolean gift_use_flg1;
	public boolean gift_use_flg2;
	public boolean is_confirm_gifting_use_gold;
	public boolean badge;// badge ON / OFF TOGGLE
	public int avatar_id;
	public String avatar_url;

    public UserGiftList gift_list;
    /**
     * Derived index, skipped by JSON. It is created at construction, so setGiftList can clear it
     * before any put.
     */
    @JsonIgnore
    public HashMap<Integer, UserGift> userGifts = new HashMap<>();

    @JsonSetter("gift_list")
    public void setGiftList(UserGiftList giftList) {
        gift_list = giftList;
        userGifts.clear();
        // 普通のギフトのハッシュ登録
        for (UserGift gift : giftList.normal) {
            userGifts.put(gift.gift_id, gift);
        }
        // 投票ギフトのハッシュ登録
        for (UserGift gift : giftList.voting) {
            userGifts.put(gift.gift_id, gift);
        }
    }

    // 投票ギフトの設定を行う
    public void setupUserVotingGifts(List<Gift> votingGifts, int votingGiftsNum, int freeNum) {
        for (UserGift gift : gift_list.voting) {
            userGifts.remove(gift.gift_id);
        }
        gift_list.voting.clear();

        for (Gift gift : votingGifts) {
            putGift(gift.gift_id, freeNum, true);
            if (gift_list.voting.size() >= votingGiftsNum) {
                break;
            }
        }
    }

    /**
     * For an existing entry, only free_num is updated and neither list changes. Otherwise a new
     * UserGift is indexed and appended to voting when isEnq is true, or to normal when it is
     * false.
     */
    private void putGift(int gift_id, int free_num, boolean isEnq) {
        if (userGifts.get(gift_id) != null) {
            userGifts.get(gift_id).free_num = free_num;
        } else {
            UserGift gift = new UserGift(gift_id, free_num);
            userGifts.put(gift_id, gift);
            if (isEnq) {
                gift_list.voting.add(gift);
            } else {
                gift_list.normal.add(gift);
            }
        }
    }
}
