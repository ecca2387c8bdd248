/*
 * Connects the navigation drawer fragment to view injection. onCreate makes this fragment's
 * notifier current, reads launch arguments, builds the helpers and restores saved fields.
 * onCreateView keeps or inflates the root view, and onViewCreated then fires onViewChanged, which
 * looks up the header and menu views, attaches click listeners and calls initializeDrawer last.
 * onDestroyView drops every view reference and raises viewDestroyed2, which refreshUserInfo
 * checks. The same four keys are written in onSaveInstanceState and read back in restoreState.
 */
package jp.obtarel.showroom.feature.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;

import app.dialog2.BackgroundDialogHelper;
import app.navigation.DrawerFragment;
import app.util3.ContextPayloadHolder;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationDrawerFragment_ extends DrawerFragment implements HasViews, OnViewChangedListener {
  /**
   * Notifier owned by this fragment. onCreate makes it current while this fragment registers as
   * its listener, and onViewCreated fires it so that onViewChanged runs once per created view.
   */
  public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  public final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

  /**
   * Root view set in onCreateView. internalFindViewById searches only inside it, so every lookup
   * yields null before creation and after onDestroyView.
   */
  public View rootView;

  /**
   * True before onCreateView and again after onDestroyView, false in between. It is volatile, so a
   * write on one thread is visible to reads on other threads.
   */
  public volatile boolean viewDestroyed2 = true;

  /**
   * Must run while injectionHelper is the current notifier, because registerOnViewChangedListener
   * attaches this fragment to whichever notifier is current. Arguments are read before
   * restoreState, so saved values override launch values for flagged and mode.
   */
  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readArguments();
    subscription = ContextPayloadHolder.create(getActivity(), this);
    dialogs = BackgroundDialogHelper.createWithData(getActivity(), this);
    restoreState(savedInstanceState);
  }

  /**
   * A key absent from the arguments leaves the field unchanged, and a null arguments bundle
   * changes nothing.
   */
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
   * A null bundle means a fresh start, so launch arguments stay in force. Otherwise each key is
   * read without a containsKey check, so a missing key gives false, 0 or null.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }

    flagged = savedInstanceState.getBoolean("isTargetFragmentParent");
    mode = savedInstanceState.getInt("parentRequestCode");
    selectedUrl = savedInstanceState.getString("currentUrl");
    drawerIndicatorEnabled = savedInstanceState.getBoolean("mDrawerIndicatorEnabled");
  }

  // Skipped while the view is destroyed.
  @Override
  public void refreshUserInfo() {
    if (!viewDestroyed2) {
    super.refreshUserInfo();
  }
  }

  /**
   * Returns null rather than throwing when there is no root view, which is why onViewChanged
   * checks each view for null before attaching a listener.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (rootView == null) {
      return null;
    }
    return (T) rootView.findViewById(id);
  }

  /**
   * Any lookup may return null if the id is absent from the layout, so each click listener is
   * attached only to a view that was found.
   */
  @Override
  public void onViewChanged(HasViews viewFinder) {
    loggedOutContainer = viewFinder.internalFindViewById(R.id.drawer_header_not_logged_in);
    loginButton = ((Button) viewFinder.internalFindViewById(R.id.signup_button));
    signupButton = ((Button) viewFinder.internalFindViewById(R.id.login_button));
    loggedInContainer = viewFinder.internalFindViewById(R.id.drawer_header);
    headerWall = ((ImageView) viewFinder.internalFindViewById(R.id.blurred_background));
    headerPhoto = ((ImageView) viewFinder.internalFindViewById(R.id.account_image));
    avatarImage = ((ImageView) viewFinder.internalFindViewById(R.id.avatar_image));
    userNameText = ((TextView) viewFinder.internalFindViewById(R.id.account_name));
    userIdText = ((TextView) viewFinder.internalFindViewById(R.id.account_id));
    levelText = ((TextView) viewFinder.internalFindViewById(R.id.level));
    showGoldText = ((TextView) viewFinder.internalFindViewById(R.id.show_gold));
    expiringGoldText = ((TextView) viewFinder.internalFindViewById(R.id.expiring_show_gold));
    twitterConnectButton = ((ImageView) viewFinder.internalFindViewById(R.id.twitter_badge));
    facebookConnectButton = ((ImageView) viewFinder.internalFindViewById(R.id.facebook_badge));
    snsAlertBanner = viewFinder.internalFindViewById(R.id.sns_alert);
    menuContainer = ((LinearLayout) viewFinder.internalFindViewById(R.id.menu_item_layout));
    // The control that dismisses the SNS alert is kept only in a local variable, because it needs
    // a click listener but no field.
    View view_ = viewFinder.internalFindViewById(R.id.sns_alert_never_show);
    if (loggedInContainer != null) {
      loggedInContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View sourceView) {
          onProfileClicked(sourceView);
        }
      });
    }
    if (twitterConnectButton != null) {
      twitterConnectButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View sourceView) {
          onTwitterConnectClicked(sourceView);
        }
      });
    }
    if (facebookConnectButton != null) {
      facebookConnectButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View sourceView) {
          onFacebookConnectClicked(sourceView);
        }
      });
    }
    if (loginButton != null) {
      loginButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View sourceView) {
          onSignupClicked(sourceView);
        }
      });
    }
    if (signupButton != null) {
      signupButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View sourceView) {
          onLoginClicked(sourceView);
        }
      });
    }
    if (view_ != null) {
      view_.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View sourceView) {
          hideSnsAlertBanner();
        }
      });
    }
    // Runs after every lookup and listener above, so the drawer setup can rely on the fields bound
    // here.
    initializeDrawer();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registers this fragment on its own notifier, then restores the previous one.
    OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    // Injection runs before super.onCreate, so the base class already sees flagged, mode,
    // selectedUrl and drawerIndicatorEnabled restored.
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousScope);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class may supply its own view. The drawer layout is inflated only when it returns
    // null, and attachToRoot is false because the fragment's view is attached by the fragment
    // manager.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }
    viewDestroyed2 = false;
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // After the base teardown, each view reference is cleared so the fragment does not hold on to
    // a destroyed hierarchy. The flag is raised last.
    super.onDestroyView();
    rootView = null;
    loggedOutContainer = null;
    loginButton = null;
    signupButton = null;
    loggedInContainer = null;
    headerWall = null;
    headerPhoto = null;
    avatarImage = null;
    userNameText = null;
    userIdText = null;
    levelText = null;
    showGoldText = null;
    expiringGoldText = null;
    twitterConnectButton = null;
    facebookConnectButton = null;
    snsAlertBanner = null;
    menuContainer = null;
    viewDestroyed2 = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys match readArguments and restoreState, so a recreated fragment gets these four
    // values back.
    outState.putBoolean("isTargetFragmentParent", flagged);
    outState.putInt("parentRequestCode", mode);
    outState.putString("currentUrl", selectedUrl);
    outState.putBoolean("mDrawerIndicatorEnabled", drawerIndicatorEnabled);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires after the base has finished, when rootView from onCreateView is already set, so the
    // lookups in onViewChanged can find their views.
    injectionHelper.notifyViewChanged(this);
  }
}
