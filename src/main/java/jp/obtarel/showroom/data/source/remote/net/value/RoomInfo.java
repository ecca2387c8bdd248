/*
 * Base type of the room list cells; Jackson turns it into a subclass chosen from the JSON
 * cell_type value. Each registered subclass overrides getCellType to return the constant equal to
 * its registered name. So a cell reports the same number whether it was parsed from JSON or built
 * in code.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Type ids are matched as strings, so cell_type 102 selects RoomInfoOnLiveWithColorBar. A missing
 * or unregistered value, such as 1 through 6, 10 or 101, yields a plain RoomInfo.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "cell_type",
        defaultImpl = RoomInfo.class
)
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
public class RoomInfo implements Serializable {
    public static final int CELL_TYPE_TITLE = 0;
    public static final int CELL_TYPE_MORE = 1;
    public static final int CELL_TYPE_WEBVIEW_M = 2;
    public static final int CELL_TYPE_WEBVIEW_L = 3;
    public static final int CELL_TYPE_TEXT_LINK = 4;
    public static final int CELL_TYPE_IMAGE_M = 5;
    public static final int CELL_TYPE_IMAGE_L = 6;
    public static final int CELL_TYPE_NOTICE = 7;
    public static final int CELL_TYPE_SLIDE_BANNER = 8;
    public static final int CELL_TYPE_LIVE_M = 100;
    public static final int CELL_TYPE_LIVE_L = 101;
    public static final int CELL_TYPE_LIVE_WITH_COLORED_BAR_M = 102;
    public static final int CELL_TYPE_LIVE_WITH_COLORED_BAR_L = 103;
    public static final int CELL_TYPE_TALK_M = 200;
    public static final int CELL_TYPE_TALK_L = 201;
    public static final int CELL_TYPE_SUB_BANNER = 10;
    public static final int CELL_TYPE_UPCOMING_TITLE = -1001;
    public static final int CELL_TYPE_UPCOMING_LIVE = 104;
    public static final int CELL_TYPE_STORY = -1010;
    // The base cell reports -1, a value no constant above uses, so default-typed cells stand apart
    // from registered ones.
    public int getCellType() {
        return -1;
    }

    // Both fields start at -1, and nothing in this class assigns them.
    public int holderGenreId = -1;
    public int indexOfLives = -1;
}
