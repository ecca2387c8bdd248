/*
 * Creates a RegularEventCellView with its event layout inflated, its views bound and its buttons
 * wired. build runs the constructor, which registers the view with its own notifier, then calls
 * onFinishInflate, which inflates once and fires onViewChanged. onViewChanged looks up the six
 * display views, attaches click handlers and ends with bind, so the card is filled from the event
 * before build returns.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.data.source.remote.net.value.RegularEvent;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegularEventCellView_ extends RegularEventCellView
    implements HasViews, OnViewChangedListener {

  /**
   * Makes the inflate-and-bind step run only once, however often onFinishInflate is called.
   */
  public boolean inflated = false;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public RegularEventCellView_(Context context , RegularEvent event, FragmentManager fragmentManager) {
    super(context , event, fragmentManager);
    init_();
  }

  public static RegularEventCellView build(Context context , RegularEvent event, FragmentManager fragmentManager) {
    RegularEventCellView_ instance_ = new RegularEventCellView_(context , event, fragmentManager);
    instance_.onFinishInflate();
    return instance_;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    eventImage = ((AspectRatioImageView) finder.internalFindViewById(R.id.event_image));
    eventName = ((TextView) finder.internalFindViewById(R.id.event_name));
    levelImage = ((ImageView) finder.internalFindViewById(R.id.level_image));
    remainPointLabel = ((TextView) finder.internalFindViewById(R.id.remain_point_label));
    eventDescription = ((TextView) finder.internalFindViewById(R.id.event_description));
    toNextLevelLabel = ((TextView) finder.internalFindViewById(R.id.to_next_level_label));
    // The two buttons are not kept as fields. Each gets a listener only if the layout contains it,
    // so a layout without one still binds.
    View view_tutorialButton = finder.internalFindViewById(R.id.tutorial_button);
    View view_eventPageButton = finder.internalFindViewById(R.id.event_page_button);
    if (view_tutorialButton!= null) {
      view_tutorialButton.setOnClickListener(new OnClickListener() { 
        @Override
        public void onClick(View view) {
          openTutorial();
        }
      }
      );
    };
    if (view_eventPageButton!= null) {
      view_eventPageButton.setOnClickListener(new OnClickListener() { 
        @Override
        public void onClick(View view) {
          openEventPage();
        }
      }
      );
    };
    // Runs last because updateViews writes into the fields assigned above.
    bind();
  }

  public final void init_() {
    // Installs this notifier just long enough to register the view on it, then puts the previous
    // one back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      FrameLayout.inflate(getContext(), R.layout.event_tab_regular_event, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

}
