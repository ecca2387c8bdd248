/*
 * Builds the intent that opens BroadcastShareActivity_ and then starts it. The launcher it uses
 * depends on how the builder was made: from a support fragment, a platform fragment or a plain
 * context. The params map is stored as an extra under BroadcastShareActivity_.PARAMS_EXTRA, which
 * the activity reads back in injectExtras_.
 */
package jp.obtarel.showroom.feature.broadcast_share;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class BroadcastShareActivity_$IntentBuilder_
    extends ActivityIntentBuilder<BroadcastShareActivity_$IntentBuilder_>
{

    /**
     * At most one of these two is set, by the matching constructor, and both stay null for the
     * Context constructor.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public BroadcastShareActivity_$IntentBuilder_(Context context) {
        super(context, BroadcastShareActivity_.class);
    }

    public BroadcastShareActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), BroadcastShareActivity_.class);
        fragment_ = fragment;
    }

    public BroadcastShareActivity_$IntentBuilder_(androidx.fragment.app.Fragment fragment) {
        super(fragment.getActivity(), BroadcastShareActivity_.class);
        fragmentSupport_ = fragment;
    }

    /**
     * Launchers are checked in a fixed order: support fragment, then platform fragment, then an
     * Activity context. Any other context gets a plain startActivity, so no result comes back and
     * requestCode is ignored.
     */
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                // Options from lastOptions are passed only on JELLY_BEAN and later; older versions
                // start without them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }
        return new PostActivityStarter(context);
    }

    public BroadcastShareActivity_$IntentBuilder_ params(HashMap<String,String> params) {
        return super.extra(BroadcastShareActivity_.PARAMS_EXTRA, params);
    }

}
