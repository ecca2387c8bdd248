/*
 * Result-style response carrying a push notification setting and an ok flag.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class PushSendStatusResponse extends ResultResponse {
    public PushNotificationReceiveSetting push_send_status;
    public boolean ok;

    /**
     * Returns the inherited error field unchanged.
     */
    @Override
    public String errorMessage() {
        return error;
    }
}
