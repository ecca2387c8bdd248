/*
 * Forwards each click on the view it is set on to startLiveButton of the BroadcastShareActivity_
 * passed to its constructor.
 */
package jp.obtarel.showroom.feature.broadcast_share;

import android.view.View;

class BroadcastShareActivity_$3
    implements android.view.View.OnClickListener
{

    private final BroadcastShareActivity_ activity;

    BroadcastShareActivity_$3(BroadcastShareActivity_ activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.startLiveButton();
    }

}
