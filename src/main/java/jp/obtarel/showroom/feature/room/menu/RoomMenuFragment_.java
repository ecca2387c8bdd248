/*
 * Concrete subclass of RoomMenuFragment that injects its collaborators, arguments and saved state,
 * and binds its views. onCreate installs this fragment's notifier around init_. init_ creates the
 * two preference objects, registers this fragment as a view-change listener, reads the isOwner
 * argument, fetches the helper and network client, and restores the saved flags. When
 * onViewCreated fires, the notifier calls onViewChanged, which looks up the pager, tab view, app
 * bar, coordinator and top space in the content view and then runs afterViews. onDestroyView drops
 * the content view and every bound view field, and three flags are saved and restored across
 * recreation.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomFragment$LiveStateChangedEvent;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.Pref_;
import jp.obtarel.showroom.pref.SettingsPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomMenuFragment_
  extends RoomMenuFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle key for the owner flag; it must match the key the builder writes and
   * injectFragmentArguments_ reads.
   */
  public final static String IS_OWNER_ARG = "isOwner";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public RoomMenuFragment_() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The listener registration in init_ attaches to whichever notifier is current, so this swap
    // must come before init_ for onViewChanged to be reached from this fragment's onViewCreated.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_room_menu, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
    // Bound views are cleared after the superclass teardown, so no references to the destroyed
    // hierarchy are kept until the next onViewChanged rebinds them.
    viewPager = null;
    tab = null;
    appBarLayout = null;
    coordinatorLayout = null;
    topSpace = null;
  }

  private void init_(Bundle savedInstanceState) {
    settingsPref = new SettingsPref_(getActivity());
    pref = new Pref_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    injectFragmentArguments_();
    helper = BasicHelper_.getInstance_(getActivity());
    jsonNetworkClient = JsonNetworkClient_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
  }

  public static RoomMenuFragment_$FragmentBuilder_ builder() {
    return new RoomMenuFragment_$FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null if the id is absent from the inflated layout or no content view is
    // held; afterViews runs with whatever was found.
    viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.room_menu_pager));
    tab = ((RoomMenuTabView) hasViews.internalFindViewById(R.id.room_menu_tab));
    appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout));
    coordinatorLayout = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.room_menu_coordinator));
    topSpace = hasViews.internalFindViewById(R.id.room_menu_top_space);
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // Without arguments, or without the key, isOwner keeps its field default.
    if (args!= null) {
      if (args.containsKey("isOwner")) {
        isOwner = args.getBoolean("isOwner");
      }
    }
  }

  @Subscribe
  @Override
  public void onShowEventBalloonChangedEvent(RoomMenuFragment$ShowEventBalloonChangedEvent event) {
    super.onShowEventBalloonChangedEvent(event);
  }

  @Subscribe
  @Override
  public void onLiveStateChangedEvent(RoomFragment$LiveStateChangedEvent event) {
    super.onLiveStateChangedEvent(event);
  }

  @Subscribe
  @Override
  public void onCurrentTabSelectedEvent(RoomMenuTabView$CurrentTabSelectedEvent event) {
    super.onCurrentTabSelectedEvent(event);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isTargetFragmentParent", isTargetFragmentParent);
    outState.putBoolean("isInitialAnimationFinished", isInitialAnimationFinished);
    outState.putBoolean("isPortrait", isPortrait);
  }

  /**
   * Runs only when a saved bundle exists; on first creation the three flags keep their defaults.
   */
  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState!= null) {
      isTargetFragmentParent = savedInstanceState.getBoolean("isTargetFragmentParent");
      isInitialAnimationFinished = savedInstanceState.getBoolean("isInitialAnimationFinished");
      isPortrait = savedInstanceState.getBoolean("isPortrait");
    }
  }

}
