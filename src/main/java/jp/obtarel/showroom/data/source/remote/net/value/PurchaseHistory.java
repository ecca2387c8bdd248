/*
 * Purchase log entry, a serializable TimelineItem with a message, a delay and the buying user; two
 * entries count as equal by user id, creation time and message alone.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class PurchaseHistory extends TimelineItem implements Serializable {
    public String log_message;
    public int delay;
    public PurchaseUser user;

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof PurchaseHistory)) {
            return false;
        }

        PurchaseHistory other = (PurchaseHistory) o;
        // If either side lacks a user or a message, the result is false, unless both references
        // are the same object. For example, two entries from user 5 with the same created_at and
        // message "x" are equal even when their delay differs.
        return user != null &&
                other.user != null &&
                log_message != null &&
                other.log_message != null &&
                user.user_id == other.user.user_id &&
                created_at == other.created_at &&
                log_message.equals(other.log_message);
    }
}
