/*
 * Subclass of SeltaNixDetailFragment that does the injection and wiring its annotations ask for.
 * onCreate runs init_, which registers this fragment with its own notifier, reads roomData from
 * the arguments, binds app and helper, and restores isTargetFragmentParent. onCreateView keeps the
 * root view, and onViewCreated then triggers onViewChanged. onViewChanged looks up each view,
 * attaches the click listeners and finally calls afterViews. View lookups only search
 * contentView_, which is cleared in onDestroyView.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.net.value.RoomData;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds arguments, app, helper and views for SeltaNixDetailFragment, hooks up the three click
 * targets, then calls afterViews.
 */
public final class SeltaNixDetailFragment_
        extends SeltaNixDetailFragment
        implements HasViews, OnViewChangedListener {

    /**
     * This key must match the one the builder writes.
     */
    public static final String ROOM_DATA_ARG = "roomData";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier stays current only while init_ runs, so the registration inside init_ goes
        // to it. The previous notifier is put back afterwards. init_ runs before super.onCreate,
        // so the injected fields are already set when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup in those windows
        // finds nothing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the base class supplies no view. attachToRoot is
        // false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null) {
            contentView_ = inflater.inflate(2130903123, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so the destroyed view hierarchy is not kept and later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
        app = App_.getInstance();
        helper = BasicHelper_.getInstance_(getActivity());
        // The flag is restored only when there is a saved bundle; otherwise it keeps its default.
        restoreSavedInstanceState_(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated and leads to onViewChanged(this), which binds every
        // view.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static SeltaNixDetailFragment_$FragmentBuilder_ builder() {
        return new SeltaNixDetailFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is not in the inflated layout.
        roomDetailBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.room_detail_bar));
        roomDetailBody = ((TextView) hasViews.internalFindViewById(R.id.room_detail_body));
        roomDetailBtnProfile = ((ImageView) hasViews.internalFindViewById(R.id.room_detail_btn_profile));
        roomDetailBtnLive = ((LinearLayout) hasViews.internalFindViewById(R.id.room_detail_btn_live));
        roomDetailTitle = ((TextView) hasViews.internalFindViewById(R.id.room_detail_title));
        ownerState = ((TextView) hasViews.internalFindViewById(R.id.owner_state));
        roomDetailBtnFollow = ((ImageView) hasViews.internalFindViewById(R.id.room_detail_btn_follow));
        roomDetailBtnLiveImage = ((ImageView) hasViews.internalFindViewById(R.id.room_detail_btn_live_image));
        roomDetailImage = ((ImageView) hasViews.internalFindViewById(R.id.room_detail_image));
        // Listeners are attached only to views that were found, so a missing button simply gets no
        // handler.
        if (roomDetailBtnProfile != null) {
            roomDetailBtnProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    roomDetailBtnProfile();
                }
            });
        }
        if (roomDetailBtnLive != null) {
            roomDetailBtnLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    roomDetailBtnLive();
                }
            });
        }
        if (roomDetailBtnFollow != null) {
            roomDetailBtnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    roomDetailBtnFollow();
                }
            });
        }
        // Called last because afterViews reads every bound view and roomData.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ROOM_DATA_ARG)) {
                // roomData is replaced only when the key is present; otherwise it stays null.
                roomData = ((RoomData) args.getSerializable(ROOM_DATA_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so restoreSavedInstanceState_ can read it back when the fragment is
        // recreated.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

}
