/*
 * Connects the talk room list fragment to view injection and event delivery. onCreate reads launch
 * arguments and saved state while its notifier is current. onCreateView keeps or inflates the talk
 * layout, and onViewCreated fires onViewChanged, which binds the tab, pager, progress, toolbar and
 * app bar views before setupTabs. The static builder creates this class with its arguments set.
 * viewDestroyed3 is false only between onCreateView and onDestroyView, and applyTalks does nothing
 * outside that span.
 */
package jp.obtarel.showroom.feature.onlive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView;
import jp.obtarel.showroom.data.source.remote.net.value.Talks;
import jp.obtarel.showroom.feature.onlive.cell.RoomListTalkCellView;

import app.onlive.list.TalkRoomListFragment;
import app.util3.ContextPayloadHolder;
import app.util3.UserHelper;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TalkFragment_ extends TalkRoomListFragment implements HasViews, OnViewChangedListener {
  public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  /**
   * Callers get fragments through this builder, so the created instance is this subclass with its
   * injection steps, not the plain base class.
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TalkRoomListFragment> {
    @Override
    public TalkRoomListFragment build() {
      TalkFragment_ fragment_ = new TalkFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

  public final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

  public View rootView;

  /**
   * True before onCreateView and after onDestroyView. It is volatile, so a write on one thread is
   * visible to reads on other threads.
   */
  public volatile boolean viewDestroyed3 = true;

  /**
   * Runs inside onCreate while injectionHelper is current. Arguments are read first, so any values
   * from restoreState win.
   */
  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    subscription = ContextPayloadHolder.create(getActivity(), this);
    restoreState(savedInstanceState);
  }

  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("isTargetFragmentParent")) {
        flagged = args.getBoolean("isTargetFragmentParent");
      }

      if (args.containsKey("parentRequestCode")) {
        mode = args.getInt("parentRequestCode");
      }
    }
  }

  /**
   * A null bundle keeps the launch arguments. Otherwise a missing key gives false or 0 and
   * overrides what the arguments set.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }

    flagged = savedInstanceState.getBoolean("isTargetFragmentParent");
    mode = savedInstanceState.getInt("parentRequestCode");
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (rootView == null) {
      return null;
    }
    return (T) rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    tabLayout = ((TabLayout) viewFinder.internalFindViewById(R.id.tab_layout));
    viewPager = ((ViewPager) viewFinder.internalFindViewById(R.id.view_pager));
    progressBar = ((ProgressBar) viewFinder.internalFindViewById(R.id.loading_indicator));
    toolbar = ((ToolbarWithBadgeView) viewFinder.internalFindViewById(R.id.toolbar_with_badge));
    appBar = ((AppBarLayout) viewFinder.internalFindViewById(R.id.app_bar_layout));
    // Called only after all five lookups, so setupTabs can use the bound views; any of them may be
    // null if its id is absent from the layout.
    setupTabs();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registers this fragment on its own notifier, then restores the previous one.
    OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousScope);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The talk layout is inflated only when the base class supplies no view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_talk, container, false);
    }
    viewDestroyed3 = false;
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // References are cleared after the base teardown, and the flag is raised last, so applyTalks
    // ignores anything delivered afterwards.
    super.onDestroyView();
    rootView = null;
    tabLayout = null;
    viewPager = null;
    progressBar = null;
    toolbar = null;
    appBar = null;
    viewDestroyed3 = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isTargetFragmentParent", flagged);
    // These keys match readArguments and restoreState.
    outState.putInt("parentRequestCode", mode);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injectionHelper.notifyViewChanged(this);
  }

  // Otto finds a subscriber's methods on its own class only: the base's subscriptions are declared again here.
  @Subscribe
  @Override
  public void receiveReloadDataEvent(app.onlive.list.RoomListFragment.RefreshEvent event) {
    // Delegates unchanged; the override exists only to carry the annotation.
    super.receiveReloadDataEvent(event);
  }

  @Subscribe
  @Override
  public void receiveLoginChangeEvent(UserHelper.LoginStatusEvent event) {
    super.receiveLoginChangeEvent(event);
  }

  @Subscribe
  @Override
  public void receiveTalkCellSelectedEvent(RoomListTalkCellView.TalkSelectedEvent event) {
    super.receiveTalkCellSelectedEvent(event);
  }

  // Skipped while the view is destroyed.
  @Override
  public void applyTalks(@NonNull final Talks talks) {
    // Talks that arrive after the view is destroyed are dropped, because the view fields are null
    // at that point.
    if (!viewDestroyed3) {
    super.applyTalks(talks);
  }
  }
}
