/*
 * Extends SearchActivity so that its helpers and toolbar are wired before its own setup code runs.
 * onCreate installs the activity's OnViewChangedNotifier, registers the activity as a listener and
 * fills helper and activityHelper, then runs the base onCreate and sets the layout. Each
 * setContentView overload notifies the listener, so onViewChanged looks up toolbar and calls
 * afterViews once the views exist. The static intent methods return a builder for launching this
 * activity.
 */
package jp.obtarel.showroom.feature.search;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.helper.BasicActivityHelper_;
import jp.obtarel.showroom.helper.BasicHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_
  extends SearchActivity
  implements HasViews, OnViewChangedListener
{
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // init_ runs between the two OnViewChangedNotifier.replaceNotifier calls, before super.onCreate, so helpers are set before the
    // base class uses them; the earlier value is passed back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call comes after the previous notifier is restored. The setContentView override still
    // notifies this activity's own notifier field, so afterViews runs here, after the base
    // onCreate has finished.
    setContentView(2130903074);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    this.helper = BasicHelper_.getInstance_(this);
    this.activityHelper = BasicActivityHelper_.getInstance_(this);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  /**
   * The overload chosen decides which route SearchActivity_$IntentBuilder_.startForResult takes.
   * For example, intent(supportFragment).startForResult(1) starts the activity from that fragment,
   * so the result is delivered to it.
   */
  public static SearchActivity_$IntentBuilder_ intent(Context context)
  {
    return new SearchActivity_$IntentBuilder_(context);
  }

  public static SearchActivity_$IntentBuilder_ intent(Fragment fragment)
  {
    return new SearchActivity_$IntentBuilder_(fragment);
  }

  public static SearchActivity_$IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
  {
    return new SearchActivity_$IntentBuilder_(fragment);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // A first press (repeat count 0) of key code 4 calls onBackPressed only below API 5. The event
    // is passed on to the base class in every case.
    if ((android.os.Build.VERSION.SDK_INT < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
    {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onViewChanged(HasViews hasViews)
  {
    this.toolbar = ((Toolbar)hasViews.internalFindViewById(2131689618));
    afterViews();
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case android.R.id.home:
      return homeSelected();
    }
    return super.onOptionsItemSelected(item);
  }
}
