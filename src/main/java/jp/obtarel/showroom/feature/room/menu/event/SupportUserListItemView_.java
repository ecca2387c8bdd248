/*
 * Creates a SupportUserListItemView with its list item layout inflated and filled. build runs the
 * constructor, which registers the view with its own notifier, then calls onFinishInflate. That
 * inflates once and notifies, so onViewChanged binds the rank, name and detail views and calls
 * bind.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.SupportRankingUser;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportUserListItemView_ extends SupportUserListItemView
    implements HasViews, OnViewChangedListener {

  /**
   * Prevents a second inflate and bind when onFinishInflate runs again.
   */
  public boolean inflated = false;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public SupportUserListItemView_(Context context , SupportRankingUser user) {
    super(context , user);
    init_();
  }

  public static SupportUserListItemView build(Context context , SupportRankingUser user) {
    SupportUserListItemView_ instance_ = new SupportUserListItemView_(context , user);
    instance_.onFinishInflate();
    return instance_;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    rankView = ((TextView) finder.internalFindViewById(R.id.support_user_rank));
    nameView = ((TextView) finder.internalFindViewById(R.id.support_user_name));
    detailView = ((TextView) finder.internalFindViewById(R.id.support_user_detail));
    // Runs after the lookups because bind writes into all three views.
    bind();
  }

  public final void init_() {
    // Registers this view on its own notifier by making it current briefly, then restores the
    // previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      FrameLayout.inflate(getContext(), R.layout.event_tab_inner_tab_support_user_list_item, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

}
