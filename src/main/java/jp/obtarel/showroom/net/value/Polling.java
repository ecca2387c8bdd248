/*
 * Batch response with a toast, an online user count, a login flag, a UserGift list and a watch
 * incentive result.
 */
package jp.obtarel.showroom.net.value;

import java.io.Serializable;
import java.util.ArrayList;

public class Polling extends BatchApiResponse implements Serializable {

    public ToastInfo toast;
    public int online_user_num;

    public boolean is_login;
    public ArrayList<UserGift> gift_list;

    public LiveWatchIncentive live_watch_incentive;
}
