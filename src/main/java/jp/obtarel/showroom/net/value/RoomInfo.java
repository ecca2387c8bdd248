/*
 * Base type for cells in a room list. Jackson reads the cell_type property to pick the subclass,
 * and each subclass reports the matching constant through getCellType. For example, a cell_type of
 * 102 yields RoomInfoOnLiveWithColorBar, whose getCellType returns 102. A missing or unregistered
 * value falls back to plain RoomInfo, which returns -1.
 */
package jp.obtarel.showroom.net.value;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonSubTypes({
        @JsonSubTypes.Type(value = RoomInfoTitle.class, name = "0"),
        @JsonSubTypes.Type(value = RoomInfoNotice.class, name = "7"),
        @JsonSubTypes.Type(value = RoomInfoSlideBanner.class, name = "8"),
        @JsonSubTypes.Type(value = RoomInfoOnLive.class, name = "100"),
        @JsonSubTypes.Type(value = RoomInfoOnLiveWithColorBar.class, name = "102"),
        @JsonSubTypes.Type(value = RoomInfoTalk.class, name = "200"),
        @JsonSubTypes.Type(value = RoomInfoTalkL.class, name = "201"),
        @JsonSubTypes.Type(value = RoomInfoUpcoming.class, name = "104"),
        @JsonSubTypes.Type(value = RoomInfoUpcomingTitle.class, name = "-1001"),
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "cell_type", defaultImpl = RoomInfo.class)
public class RoomInfo implements Serializable {
    // No subtype is registered above for codes 1 to 6, 101 and 103, so cells with those codes
    // deserialize as plain RoomInfo.
    public static final int CELL_TYPE_MORE = 1;

    public static final int CELL_TYPE_WEBVIEW_M = 2;
    public static final int CELL_TYPE_WEBVIEW_L = 3;
    public static final int CELL_TYPE_TEXT_LINK = 4;
    public static final int CELL_TYPE_IMAGE_M = 5;
    public static final int CELL_TYPE_IMAGE_L = 6;

    // Registered subtypes use the text form of these codes as their type names, such as "0" for
    // the title cell.
    public static final int CELL_TYPE_TITLE = 0;
    public static final int CELL_TYPE_NOTICE = 7;
    public static final int CELL_TYPE_SLIDE_BANNER = 8;

    public static final int CELL_TYPE_UPCOMING_LIVE = 104;
    public static final int CELL_TYPE_UPCOMING_TITLE = -1001;

    public static final int CELL_TYPE_TALK_M = 200;
    public static final int CELL_TYPE_TALK_L = 201;

    public static final int CELL_TYPE_LIVE_M = 100;
    public static final int CELL_TYPE_LIVE_L = 101;

    public static final int CELL_TYPE_LIVE_WITH_COLORED_BAR_M = 102;
    public static final int CELL_TYPE_LIVE_WITH_COLORED_BAR_L = 103;

    // Default for cells with no registered subtype. The -1 matches none of the constants here.
    public int getCellType() {
        return -1;
    }
}
