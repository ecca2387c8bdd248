/*
 * Parses each text message from the BCSVR connection as JSON and routes it by its integer t field
 * to the matching fragment handler. Each handler gets both the parsed object and the raw string.
 * Types without a case, such as 6, 7 or 102, are ignored. Malformed JSON, or a missing or
 * non-integer t, is logged with the raw message and dropped.
 */
package jp.obtarel.showroom.feature.room;

import jp.obtarel.showroom.net.BCSVRConnection;
import jp.obtarel.showroom.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * メッセージのリスナー
 */
class MessageListener implements BCSVRConnection.MsgListener {
    final RoomFragment fragment;

    MessageListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageReceived(final String message) {
        try {
            final JSONObject json = new JSONObject(message);

            // Codes 1 to 16 cover comments, gifts, voting, the support gauge, telops, live window
            // pushes, gift logs, and performance and bravo time. Code 101 reports that the live
            // ended, and 103 reports a streaming URL change.
            switch (json.getInt("t")) {
            case 1:
                fragment.onReceiveComment(json, message);
                break;
            case 2:
                fragment.onReceiveGift(json, message);
                break;
            case 3:
                fragment.onStartVoting(json, message);
                break;
            case 4:
                fragment.onEndVoting(json, message);
                break;
            case 5:
                fragment.updateSupportGauge(json, message);
                break;
            case 8:
                fragment.showTelop(json, message);
                break;
            case 9:
                fragment.hideTelop(json, message);
                break;
            case 10:
                fragment.onReceivePushLiveWindow(json, message);
                break;
            case 11:
                fragment.onReceiveGiftLog(json, message);
                break;
            case 12:
                fragment.onStartPerformanceTime(json, message);
                break;
            case 13:
                fragment.onStartBravoTime(json, message);
                break;
            case 14:
                fragment.onEndBravoTime(json, message);
                break;
            case 15:
                fragment.onReceiveBravoTimeResult(json, message);
                break;
            case 16:
                fragment.onReceiveBradaruMessage(json, message);
                break;
            case 101:
                fragment.onLiveFinished(json, message);
                break;
            case 103:
                fragment.onStreamingUrlChanged(json, message);
                break;
            }
        } catch (JSONException e) {
            Logger.errorf("BCSVR JSON parse error : " + message);
        }
    }
}
