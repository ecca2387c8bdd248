package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.fragment.app.FragmentManager;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Inflates view_room_menu_profile and then shows the profile detail fragment.
 */
public final class ProfileView_
        extends ProfileView
        implements a, b
{

    public boolean inflated = false;

    public final c lifecycleHelper = new c();

    public ProfileView_(Context context, FragmentManager fragmentManager, RoomProfile profile) {
        super(context, fragmentManager, profile);
        init_();
    }

    @Override
    public void C(a hasViews) {
        Space space = ((Space) hasViews.r(R.id.space));
        FrameLayout profileContainer = ((FrameLayout) hasViews.r(R.id.profile_container));
        // The fragment's container id, profile_container, comes from this layout, so this call
        // must come after inflation.
        showDetailFragment();
    }

    public final void init_() {
        c previousNotifier = c.c(this.lifecycleHelper);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Inflates only once per instance, so the detail fragment setup runs only once.
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_room_menu_profile, this);
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * build triggers onFinishInflate, which a view created in code does not get otherwise.
     */
    public static ProfileView build(Context context, FragmentManager fragmentManager, RoomProfile profile) {
        ProfileView_ instance = new ProfileView_(context, fragmentManager, profile);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
