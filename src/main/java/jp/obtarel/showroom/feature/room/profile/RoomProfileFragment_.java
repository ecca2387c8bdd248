/*
 * Concrete profile fragment on ProfileFragmentBase. onCreate registers it with its own notifier
 * and reads isTargetFragmentParent and parentRequestCode from the arguments, then restores them
 * from saved state and turns on the options menu. onCreateView supplies the root view.
 * onViewCreated fires the notifier, and onViewChanged binds the base fields, wires the follow
 * button and finally calls setupViews. onDestroyView clears every bound view, and
 * internalFindViewById returns null while no root view exists.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import jp.obtarel.showroom.R;

import app.common.core.feature.room.profile.ProfileFragmentBase;
import app.common.core.util.FragmentHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomProfileFragment_ extends ProfileFragmentBase
    implements HasViews, OnViewChangedListener
{

    public View rootView;
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public RoomProfileFragment_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in initOnCreate go to this fragment's notifier;
        // restoring the old one afterwards keeps other registrations separate.
        OnViewChangedNotifier oldViewNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldViewNotifier);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same two keys that restoreState reads, so both values survive the fragment
        // being recreated.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
        outState.putInt("parentRequestCode", parentRequestCode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.room_profile_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may build the view itself; only when it returns null is
        // fragment_room_profile inflated, with attachToRoot false because the fragment manager
        // adds the view to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_room_profile, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example while it sits on the back stack, so the
        // old views are dropped here and bound again on the next onViewCreated.
        rootView = null;
        loadingIndicator = null;
        tabLayout = null;
        viewPager = null;
        header = null;
        followButton = null;
    }

    public final void initOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        helper = FragmentHelper.create(getActivity(), this);
        // Runs after readArguments, so saved values win: arguments giving true and saved state
        // giving false leave isTargetFragmentParent false.
        restoreState(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        // Missing keys read as false and 0.
        parentRequestCode = savedInstanceState.getInt("parentRequestCode");
    }

    public final void readArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("isTargetFragmentParent")) {
                isTargetFragmentParent = args.getBoolean("isTargetFragmentParent");
            }
            if (args.containsKey("parentRequestCode")) {
                parentRequestCode = args.getInt("parentRequestCode");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item from room_profile_menu goes to onShareItemSelected; other items go to the
        // base class.
        if (item.getItemId() == R.id.share) {
            return onShareItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews views) {
        loadingIndicator = ((ProgressBar) views.internalFindViewById(R.id.loading_indicator));
        tabLayout = ((TabLayout) views.internalFindViewById(R.id.tab_layout));
        viewPager = ((ViewPager) views.internalFindViewById(R.id.view_pager));
        header = ((RoomProfileHeaderView) views.internalFindViewById(R.id.header));
        followButton = ((Button) views.internalFindViewById(R.id.follow_button));
        // A layout without follow_button simply gets no click handler.
        if (followButton!= null) {
            followButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RoomProfileFragment_.this.onFollowClick();
                }
            });
        }

        // Called last so every view field above is already assigned when setupViews runs.
        setupViews();
    }
}
