/*
 * Wires TimeTableFragment as a subclass. In onCreate it injects the app, helper and network client
 * singletons. It inflates the timetable layout when the base class supplies no view, binds the
 * toolbar and list from that view after onViewCreated, and then calls afterViews. Because of this
 * order, afterViews runs only once the layout exists, and again every time the view is recreated.
 * It also inflates the options menu, maps the two menu ids to the base handlers, forwards the bus
 * subscription, and saves and restores isTargetFragmentParent.
 */
package jp.obtarel.showroom.feature.timetable;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeTableFragment_ extends TimeTableFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ attaches to this fragment's own notifier through the
        // swap, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Returns null for every lookup once onDestroyView has cleared the content view.
        return (contentView_ == null) ? null : contentView_.findViewById(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_timetable, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs, so view lookups during teardown return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = App_.getInstance();
        helper = BasicHelper_.getInstance_(getActivity());
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
        setHasOptionsMenu(true);
        // A null bundle on first creation leaves isTargetFragmentParent at its default.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static TimeTableFragment_$FragmentBuilder_ builder() {
        return new TimeTableFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields must be assigned before afterViews, which uses the toolbar and the list
        // straight away.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar_actionbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.timetable_list_view));
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_timetable, menu);
        // calToday is set before super, because the base method reads it in setupTodayIcon.
        calToday = menu.findItem(R.id.nav_timetable_today);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_timetable_today:
                return calTodaySelected(item);
            case R.id.nav_timetable_refresh:
                return reloadSelected(item);
        }
        // Other menu ids are left to the base handling.
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void receiveTimeTableListItemSelectedEvent(TimeTableListItem.TimeTableListItemSelectedEvent e) {
        // Delegates to the base handler, which opens the selected room's profile.
        super.receiveTimeTableListItemSelectedEvent(e);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that restoreSavedInstanceState_ reads back.
        outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        
        if (savedInstanceState!= null) {
            isTargetFragmentParent= savedInstanceState.getBoolean("isTargetFragmentParent");
        }
    }
}
