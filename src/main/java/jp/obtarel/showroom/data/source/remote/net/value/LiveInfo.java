/*
 * State of a room's live broadcast: status, bcsvr connection host, port and key, voting, age
 * checks, banners and display flags. The integer constants are the values expected in live_status
 * and age_verification_status. The copy constructor copies each field declared in this class one
 * by one, so a new field must be added there too or copies will lose it.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LiveInfo extends BatchApiResponse implements Serializable {
    /**
     * Values stored in live_status, which carries the LiveStatus marker below.
     */
    public static final int LIVE_STATUS_OFF_AIR = 1;
    public static final int LIVE_STATUS_ON_AIR = 2;
    public static final int LIVE_STATUS_VOTING = 3;

    /**
     * Marker annotation without retention or target settings; it documents live_status and
     * enforces nothing.
     */
    public @interface LiveStatus {}

    /**
     * Codes for age_verification_status; nothing in this class checks the field against them.
     */
    public static final int AGE_VERIFICATION_NOT_REQUIRED = 0;
    public static final int AGE_REGISTRATION_REQUIRED = 1;
    public static final int AGE_VERIFICATION_FAILED = 2;
    public static final int AGE_VERIFICATION_PASSED = 3;

    public String background_image_url;

    public int live_id;

    public int bcsvr_port;

    public int view_num;

    public String bcsvr_host;
    public String bcsvr_key;

    public int room_id;

    public String redirect_url;

    @LiveStatus
    public int live_status;

    public boolean is_free_gift_only;

    @RoomType.Type
    public int premium_room_type;

    public boolean is_recording_prohibited;

    public String banner_image_url;
    public String banner_destination_url;

    /**
     * The JSON enquete keys map to voting-named fields here, as they do in GiftList.
     */
    @JsonProperty("is_enquete")
    public boolean is_voting;

    @JsonProperty("is_enquete_result")
    public boolean is_voting_result;

    @JsonProperty("enquete_gift_num")
    public int voting_gift_num;

    public int age_verification_status;
    public String age_restriction_message;

    @JsonProperty("live_type")
    public int live_type;
    public boolean is_under_16;
    public boolean is_under_18;
    public boolean is_abroad;
    public boolean is_radio_now;
    public String radio_image_url;
    public boolean is_karaoke_logo_display;
    public boolean is_collaboration_broadcast_now;

    /**
     * Shallow copy: primitives are copied and string fields share the same immutable references.
     */
    public LiveInfo(LiveInfo source) {
        this.background_image_url = source.background_image_url;
        this.live_id = source.live_id;
        this.bcsvr_port = source.bcsvr_port;
        this.view_num = source.view_num;
        this.bcsvr_host = source.bcsvr_host;
        this.bcsvr_key = source.bcsvr_key;
        this.room_id = source.room_id;
        this.redirect_url = source.redirect_url;
        this.live_status = source.live_status;
        this.is_free_gift_only = source.is_free_gift_only;
        this.premium_room_type = source.premium_room_type;
        this.is_recording_prohibited = source.is_recording_prohibited;
        this.banner_image_url = source.banner_image_url;
        this.banner_destination_url = source.banner_destination_url;
        this.is_voting = source.is_voting;
        this.is_voting_result = source.is_voting_result;
        this.voting_gift_num = source.voting_gift_num;
        this.age_verification_status = source.age_verification_status;
        this.age_restriction_message = source.age_restriction_message;
        this.live_type = source.live_type;
        this.is_under_16 = source.is_under_16;
        this.is_under_18 = source.is_under_18;
        this.is_abroad = source.is_abroad;
        this.is_radio_now = source.is_radio_now;
        this.radio_image_url = source.radio_image_url;
        this.is_karaoke_logo_display = source.is_karaoke_logo_display;
        this.is_collaboration_broadcast_now = source.is_collaboration_broadcast_now;
    }

    /**
     * Declaring the copy constructor removes the implicit default, so this no-argument constructor
     * lets Jackson create instances.
     */
    public LiveInfo() {
    }
}
