/*
 * setupViews registers the fragment as the activity's ProfileProvider and starts loadProfile, so
 * the view fields must be bound first. A successful load passes through showProfile, which stores
 * roomProfile, fills the header and follow button, builds the pager on the first load and asks the
 * activity to refresh. roomProfile is the shared state: getRoomProfile, the follow click and the
 * share item read it, and a successful follow request flips its is_follow.
 */
package app.common.core.feature.room.profile;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import app.common.core.AppContainer;
import app.common.core.util.FragmentHelper;
import app.dialog2.ShareHelper;
import app.net.ResultCallback;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.NetworkException;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;
import jp.obtarel.showroom.feature.room.profile.RoomProfileDetailFragment;
import jp.obtarel.showroom.feature.room.profile.RoomProfileDetailFragment_;
import jp.obtarel.showroom.feature.room.profile.RoomProfileHeaderView;

/**
 * The room profile screen that RoomProfileActivity shows for its "roomId" extra: it loads the room's
 * profile (api/room/profile), shows it in the header and the detail page, and hands it to the
 * activity's listeners. The follow button and the share item act on the loaded room.
 * RoomProfileFragment_ binds the views and calls setupViews.
 */
public abstract class ProfileFragmentBase extends Fragment implements ProfileProvider {

    public ProgressBar loadingIndicator;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RoomProfileHeaderView header;
    public Button followButton;

    /**
     * Shows load and follow errors.
     */
    public FragmentHelper helper;
    public boolean isTargetFragmentParent;
    public int parentRequestCode;

    /**
     * Null until the first load succeeds.
     */
    protected RoomProfile roomProfile;

    @Override
    public RoomProfile getRoomProfile() {
        return roomProfile;
    }

    public void setupViews() {
        ((ProfileView) requireActivity()).setProfileProvider(this);
        loadProfile();
    }

    public void loadProfile() {
        loadingIndicator.setVisibility(View.VISIBLE);
        Map<String, String> query = new HashMap<>();
        // A missing extra sends room_id "0".
        query.put("room_id", String.valueOf(requireActivity().getIntent().getIntExtra("roomId", 0)));
        AppContainer.get().apiClient.request("/api/room/profile", query, RoomProfile.class, new ResultCallback<RoomProfile>() {
            @Override
            public void onSuccess(RoomProfile profile) {
                // A callback can arrive after the fragment has left its activity. The check keeps
                // showProfile from touching views and calling requireActivity then, which would
                // throw.
                if (isAdded()) {
                    loadingIndicator.setVisibility(View.GONE);
                    showProfile(profile);
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                if (isAdded()) {
                    loadingIndicator.setVisibility(View.GONE);
                    helper.notifyError(e.getMessage());
                }
            }
        });
    }

    /**
     * The pager gets its page once, from the first profile; later loads reach the pages through the
     * activity's listeners.
     */
    protected void showProfile(RoomProfile profile) {
        // Stored first, because updateFollowButton and the page builder read the field, not the
        // argument.
        roomProfile = profile;
        header.setRoomProfile(profile);
        updateFollowButton();
        if (viewPager.getAdapter() == null) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page is moved to resumed,
            // and the rest stop at started.
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    // Reads roomProfile when the page is created, so a page rebuilt later gets the
                    // profile current at that time.
                    return RoomProfileDetailFragment_.builder()
                            .roomProfile(roomProfile)
                            .layoutStyle(RoomProfileDetailFragment.PROFILE_DETAIL_STYLE_NORMAL)
                            .build();
                }

                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return getString(R.string.L_PROFILE);
                }
            });
            tabLayout.setupWithViewPager(viewPager);
        }
        ((ProfileView) requireActivity()).requestRefresh();
    }

    /**
     * Reached only after roomProfile is set, from showProfile and from a successful follow
     * request.
     */
    private void updateFollowButton() {
        followButton.setText(roomProfile.is_follow ? R.string.L_REMOVE_FOLLOW : R.string.L_DO_FOLLOW);
    }

    /**
     * Follows the loaded room, or unfollows it when it is followed; nothing happens before it loads.
     */
    public void onFollowClick() {
        if (roomProfile == null) {
            return;
        }
        // Asks for the opposite of the cached state. For example, with is_follow true, follow is
        // false and flag "0" unfollows.
        final boolean follow = !roomProfile.is_follow;
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomProfile.room_id));
        params.put("flag", follow ? "1" : "0");
        AppContainer.get().apiClient.request("/api/room/follow", params, ResultResponse.class, new ResultCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                // The cached flag changes even when detached, so roomProfile matches the request
                // that succeeded. Only the button update waits on isAdded.
                roomProfile.is_follow = follow;
                if (isAdded()) {
                    updateFollowButton();
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                helper.notifyError(e.getMessage());
            }
        });
    }

    public boolean onShareItemSelected(MenuItem item) {
        // Before the first load, share does nothing, but the item is still reported as handled.
        if (roomProfile != null) {
            ShareHelper.INSTANCE.share(requireContext(), roomProfile.main_name, roomProfile.share_url);
        }
        return true;
    }
}
