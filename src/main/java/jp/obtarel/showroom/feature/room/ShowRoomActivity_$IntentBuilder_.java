/*
 * Builds the intent that opens ShowRoomActivity_. The constructors record whether a support
 * fragment, a framework fragment or neither created the builder. startForResult then picks the
 * launcher in this order: support fragment, framework fragment, Activity context, and otherwise a
 * plain startActivity. roomId stores the room id under the activity's own extra key.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class ShowRoomActivity_$IntentBuilder_
    extends ActivityIntentBuilder<ShowRoomActivity_$IntentBuilder_>
{

    /**
     * At most one of these two fields is set, depending on which constructor ran, and it decides
     * the branch startForResult takes.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public ShowRoomActivity_$IntentBuilder_(Context context) {
        super(context, ShowRoomActivity_.class);
    }

    public ShowRoomActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), ShowRoomActivity_.class);
        fragment_ = fragment;
    }

    public ShowRoomActivity_$IntentBuilder_(androidx.fragment.app.Fragment fragment) {
        super(fragment.getActivity(), ShowRoomActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                // The overload that takes the options bundle exists only from API 16 (JELLY_BEAN),
                // so older devices drop lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                // A context that is not an Activity cannot receive a result, so requestCode is
                // ignored and the activity is just started.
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

    /**
     * Uses the same key that ShowRoomActivity_.injectExtras_ reads, for example roomId(5) makes
     * the started activity's roomId 5.
     */
    public ShowRoomActivity_$IntentBuilder_ roomId(int roomId) {
        return super.extra(ShowRoomActivity_.ROOM_ID_EXTRA, roomId);
    }

}
