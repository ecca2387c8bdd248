/*
 * Adds view binding to the drawer item. create builds the item with a Menu and calls
 * onFinishInflate. That call inflates the item layout into this view once and fires the notifier,
 * whose onViewChanged binds the four child views and then calls bindMenu.
 */
package jp.obtarel.showroom.feature.navigation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.BadgeView;
import jp.obtarel.showroom.data.source.remote.net.value.Menu;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationDrawerItemView_ extends NavigationDrawerItemView implements HasViews, OnViewChangedListener {
  /**
   * Guards onFinishInflate, so the layout is inflated and bound only once even if the method is
   * called again.
   */
  public boolean viewInflated = false;

  public final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  public NavigationDrawerItemView_(Context context) {
    super(context);
    initInjection();
  }

  public NavigationDrawerItemView_(Context context, Menu menu) {
    super(context, menu);
    initInjection();
  }

  /**
   * Makes this view's notifier current only while this view registers itself, then restores the
   * previous notifier. This way the listener lands on injectionHelper without disturbing any outer
   * scope.
   */
  public final void initInjection() {
    OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousScope);
  }

  /**
   * Entry point for items created in code. Without the explicit onFinishInflate call, the children
   * would never be inflated and bindMenu would never run.
   */
  public static NavigationDrawerItemView create(Context context, Menu menu) {
    NavigationDrawerItemView_ view = new NavigationDrawerItemView_(context,menu);
    view.onFinishInflate();
    return view;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    iconImage = (ImageView) viewFinder.internalFindViewById(R.id.icon_image_view);
    titleView = (TextView) viewFinder.internalFindViewById(R.id.text_view);
    plainBadgeView = (TextView) viewFinder.internalFindViewById(R.id.plain_badge_view);
    badgeView = (BadgeView) viewFinder.internalFindViewById(R.id.badge_view);
    bindMenu();
  }

  @Override
  public void onFinishInflate() {
    // Inflates the layout only once, then binds the views.
    if (!viewInflated) {
      viewInflated = true;
      inflate(getContext(), R.layout.view_navigation_drawer_item, this);
      injectionHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
