/*
 * Builds an Intent aimed at VRRoomActivity_, optionally carrying a room id, and starts it from
 * whichever owner the builder was created with. The constructor records the owner. startForResult
 * then tries a support fragment first, then a platform fragment, then an Activity context, and
 * falls back to a plain start from any other context.
 */
package jp.obtarel.showroom.feature.vr360;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class VRRoomActivity_$IntentBuilder_ extends ActivityIntentBuilder<VRRoomActivity_$IntentBuilder_> {
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public VRRoomActivity_$IntentBuilder_(Context context) {
        super(context, VRRoomActivity_.class);
    }

    public VRRoomActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), VRRoomActivity_.class);
        this.fragment_ = fragment;
    }

    public VRRoomActivity_$IntentBuilder_(androidx.fragment.app.Fragment supportFragment) {
        super(supportFragment.getActivity(), VRRoomActivity_.class);
        this.fragmentSupport_ = supportFragment;
    }

    public PostActivityStarter startForResult(int requestCode) {
        if (this.fragmentSupport_ != null) {
            this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
        } else if (this.fragment_ != null) {
            // The options bundle (lastOptions) is passed only on API 16 and above, and older
            // systems get the two-argument call without options.
            if (Build.VERSION.SDK_INT >= 16) {
                this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else {
                this.fragment_.startActivityForResult(this.intent, requestCode);
            }
        } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
        } else if (Build.VERSION.SDK_INT >= 16) {
            this.context.startActivity(this.intent, this.lastOptions);
        } else {
            this.context.startActivity(this.intent);
        }
        return new PostActivityStarter(context);
    }

    public VRRoomActivity_$IntentBuilder_ roomId(int roomId) {
        // The id is stored under ROOM_ID_EXTRA, the same key injectExtras_ later reads back into
        // roomId.
        return super.extra(VRRoomActivity_.ROOM_ID_EXTRA, roomId);
    }
}
