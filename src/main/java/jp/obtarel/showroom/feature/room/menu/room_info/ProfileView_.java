/*
 * Inflates the profile panel and shows the detail fragment in it. build constructs the view with a
 * FragmentManager and a RoomProfile, then calls onFinishInflate. That call inflates the panel
 * layout once and fires the notifier. onViewChanged then calls showDetailFragment, so the
 * profile_container view already exists in this view before the fragment transaction that targets
 * it is queued.
 */
package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.fragment.app.FragmentManager;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileView_
        extends ProfileView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public ProfileView_(Context context, FragmentManager fragmentManager, RoomProfile profile) {
        super(context, fragmentManager, profile);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        Space space = ((Space) hasViews.internalFindViewById(R.id.space));
        FrameLayout profileContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.profile_container));
        // Runs after the first inflation of each new instance. A fragment already tagged in the
        // manager is reused rather than added again.
        showDetailFragment();
    }

    public final void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            // Set first, so a repeat onFinishInflate neither re-inflates the layout nor reaches
            // showDetailFragment again.
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_room_menu_profile, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ProfileView build(Context context, FragmentManager fragmentManager, RoomProfile profile) {
        ProfileView_ instance = new ProfileView_(context, fragmentManager, profile);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
