/*
 * Wires RegionSelectFragment through AndroidAnnotations. onCreate fills in the region preference,
 * app, helper and network client. The content view comes from fragment_select_region unless the
 * parent returns one. onViewChanged runs from onViewCreated: it finds the toolbar and list, routes
 * row clicks to listViewItemClicked with the clicked position, and then calls afterViews. Because
 * afterViews runs last, the views are bound and the injected objects exist when the parent sets up
 * its adapter. isTargetFragmentParent is saved and restored across state changes.
 */
package jp.obtarel.showroom.feature.region;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.RegionPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegionSelectFragment_ extends RegionSelectFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ must reach this fragment's notifier, so that notifier is made
        // current just for that span. The previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, either before creation or after destruction.
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewSuper = super.onCreateView(inflater, container, savedInstanceState);
        this.contentView_ = viewSuper;
        // The layout is inflated only if the parent supplies no view, and it is left for the
        // fragment framework to attach.
        if (viewSuper == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_select_region, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference keeps later lookups from reaching the destroyed views.
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // The preference, helper and network client are built from the activity, which is
        // available by the time onCreate runs.
        this.regionPref = new RegionPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        this.app = App_.getInstance();
        this.helper = BasicHelper_.getInstance_(getActivity());
        this.jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.listView = (ListView) hasViews.internalFindViewById(R.id.list_view);
        // If the layout has no list view, no click listener is set.
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is forwarded; listViewItemClicked reads the clicked Region
                    // back from the adapter.
                    RegionSelectFragment_.this.listViewItemClicked(position);
                }
            });
        }
        // Runs after the lookups because afterViews uses toolbar and listView.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isTargetFragmentParent", this.isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getBoolean yields false when the key is absent.
            this.isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RegionSelectFragment> {
        @Override
        public RegionSelectFragment build() {
            // The builder has no argument setters, so the fragment receives whatever the builder's
            // args bundle holds.
            RegionSelectFragment_ fragment_ = new RegionSelectFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
