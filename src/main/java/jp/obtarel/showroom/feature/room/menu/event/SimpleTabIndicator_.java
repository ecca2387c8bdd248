/*
 * Creates a SimpleTabIndicator with its indicator layout inflated into the linear layout. build
 * runs the constructor, which registers the view with its own notifier, then calls
 * onFinishInflate. That inflates once and notifies, so onViewChanged binds tabText and shows the
 * stored text.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleTabIndicator_ extends SimpleTabIndicator
    implements HasViews, OnViewChangedListener {

  /**
   * Keeps repeat onFinishInflate calls from inflating the layout a second time.
   */
  public boolean inflated = false;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public SimpleTabIndicator_(Context context , String text) {
    super(context , text);
    init_();
  }

  public static SimpleTabIndicator build(Context context , String text) {
    SimpleTabIndicator_ instance_ = new SimpleTabIndicator_(context , text);
    instance_.onFinishInflate();
    return instance_;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    tabText = ((TextView) finder.internalFindViewById(R.id.tab_text));
        // Runs after tabText is assigned; before that the field is null.
        updateText();
      }

  public final void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      LinearLayout.inflate(getContext(), R.layout.event_tab_innter_tab_indicator, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever type the caller assigns.
    return ((T) findViewById(id));
  }

}
