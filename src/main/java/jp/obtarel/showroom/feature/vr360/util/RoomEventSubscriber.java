/*
 * Tracks one live's events. The constructor registers itself as a listener and connects to the
 * broadcast server with the live's host, port and key. Each raw message's "t" field picks the
 * event, and the matching callback method runs. Comments and gifts are mapped from the whole
 * message by Jackson. Unknown types are ignored, and parse or mapping errors go to onCrash. close
 * clears the callback, unregisters and disconnects, and messages that arrive while no callback is
 * set are dropped.
 */
package jp.obtarel.showroom.feature.vr360.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.obtarel.showroom.net.BCSVRConnection;
import jp.obtarel.showroom.net.value.Comment;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.ThrownGift;

/**
 * Subscribes to the broadcast server of one live and hands its comment, gift, live-end and
 * stream-change messages to the callback, on the connection's thread, until closed.
 */
public class RoomEventSubscriber implements BCSVRConnection.MsgListener {

    public interface Callback {
        void onCrash(RoomEventSubscriber subscriber, Throwable e);
        void onComment(RoomEventSubscriber subscriber, Comment comment);
        void onGifting(RoomEventSubscriber subscriber, ThrownGift thrownGift);
        void onStreamEndpointChange(RoomEventSubscriber subscriber);
        void onLiveEnd(RoomEventSubscriber subscriber, long nextLiveAt);
    }

    private final ObjectMapper mapper;
    /**
     * Volatile because setCallback and close may run on a thread other than the one delivering
     * messages.
     */
    private volatile Callback callback;

    public RoomEventSubscriber(ObjectMapper mapper, LiveInfo live) {
        this.mapper = mapper;
        // Registered before connecting, so the listener is in place when the connection starts
        // delivering.
        BCSVRConnection.addRoomMsgListener(this);
        BCSVRConnection.connectToBroadcastServer(live.bcsvr_host, live.bcsvr_port, live.bcsvr_key);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void close() {
        // Cleared first, so messages that still arrive during the teardown below are dropped.
        callback = null;
        BCSVRConnection.removeRoomMsgListener(this);
        BCSVRConnection.safeDisconnectFromBroadcastServer();
    }

    @Override
    public void onMessageReceived(String raw) {
        // Read once into a local, so a concurrent close cannot null it between the check and the
        // dispatch. A message already past this line still reaches the old callback.
        Callback callback = this.callback;
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(raw);
            // optInt gives 0 when "t" is missing or not a number, so such a message goes to
            // whichever case matches 0, or to default.
            switch (json.optInt("t")) {
                case BCSVRConnection.TYPE_COMMENT:
                    // The raw string is parsed a second time, this time into the value class; the
                    // JSONObject above serves only to read the type.
                    callback.onComment(this, mapper.readValue(raw, Comment.class));
                    break;
                case BCSVRConnection.TYPE_GIFT:
                    callback.onGifting(this, mapper.readValue(raw, ThrownGift.class));
                    break;
                case BCSVRConnection.TYPE_LIVE_FINISHED:
                    // "n" is the next live's start in seconds; 0 when none is set.
                    callback.onLiveEnd(this, json.optLong("n"));
                    break;
                case BCSVRConnection.TYPE_URL_CHANGED:
                    callback.onStreamEndpointChange(this);
                    break;
                default:
                    break;
            }
        } catch (JSONException | IOException e) {
            callback.onCrash(this, e);
        }
    }
}
