/*
 * Gift list response holding voting gifts (read from the JSON key enquete) and named gift groups.
 * flatMapGiftList builds a new list with the voting gifts first, then each group's gifts in group
 * order, skipping a null voting list and groups whose list is null. It never returns null; with no
 * data it returns an empty list.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * voting の中身は Gift と同じ
 */
public class GiftList extends BatchApiResponse implements Serializable {

    @JsonProperty("enquete")
    public ArrayList<Gift> voting;
    @JsonProperty("gift_groups")
    public ArrayList<GiftGroup> giftGroups;


    public ArrayList<Gift> flatMapGiftList() {
        ArrayList<Gift> giftList = new ArrayList<>();
        if (voting != null) {
            giftList.addAll(voting);
        }

        if (giftGroups != null) {
            for (GiftGroup group : giftGroups) {
                if (group.giftLists == null) {
                    continue;
                }
                giftList.addAll(group.giftLists);
            }
        }

        return giftList;
    }

    public static class GiftGroup implements Serializable {
        public String name;
        @JsonProperty("is_default")
        public Boolean isDefault;
        @JsonProperty("gift_list")
        public ArrayList<Gift> giftLists;

        /**
         * Expects giftLists to be non-null; returns true at the first gift whose label is NEW and
         * false for an empty list.
         */
        public boolean hasNewGifts() {
            for (Gift g : giftLists) {
                if (g.isNew()) {
                    return true;
                }
            }

            return false;
        }
    }
}
