/*
 * Finishes EventOrSupportCellView by inflating the event_tab_cell layout into itself, binding the
 * header, image, name, buttons and TabHost fields, and wiring the two buttons. Each constructor
 * registers the instance with its own notifier. The static build methods then call
 * onFinishInflate, which inflates once and fires onViewChanged. onViewChanged binds the fields and
 * finally calls initTabs, so the tabs are set up only once tabHost is bound.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.data.source.remote.net.value.Event;
import jp.obtarel.showroom.data.source.remote.net.value.Support;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventOrSupportCellView_ extends EventOrSupportCellView implements HasViews,
  OnViewChangedListener
{

  /**
   * Guards against inflating the layout twice if onFinishInflate is called again.
   */
  public boolean initialized = false;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public EventOrSupportCellView_(Context context, int index, Event event, FragmentManager fragmentManager) {
    super(context, index, event, fragmentManager);
    // Registration happens in the constructor so that the notify call in onFinishInflate reaches
    // this instance.
    registerViewNotifier();
  }

  public EventOrSupportCellView_(Context context, int index, Support support, boolean own,
      FragmentManager fragmentManager)
  {
    super(context, index, support, own, fragmentManager);
    registerViewNotifier();
  }

  public final void registerViewNotifier() {
    // The value OnViewChangedNotifier.replaceNotifier returns is passed back to OnViewChangedNotifier.replaceNotifier after OnViewChangedNotifier.registerOnViewChangedListener(this), so the pair of calls is
    // balanced around this registration.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // The first call inflates and notifies; later calls only run the superclass hook.
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.event_tab_cell, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a wrong expected type fails at the caller's assignment rather than
    // here.
    return ((T) findViewById(id));
  }

  /**
   * The returned cell is fully bound and has its tabs set up, because onFinishInflate is called
   * before returning.
   */
  public static EventOrSupportCellView buildEventCell(Context context, int index, Event event, FragmentManager fragmentManager) {
    EventOrSupportCellView_ instance = new EventOrSupportCellView_(context, index, event, fragmentManager);
    instance.onFinishInflate();
    return instance;
  }

  public static EventOrSupportCellView buildSupportCell(Context context, int index, Support support, boolean own,
      FragmentManager fragmentManager)
  {
    EventOrSupportCellView_ instance = new EventOrSupportCellView_(context, index, support, own, fragmentManager);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews views) {
    this.headerLayout = ((LinearLayout) views.internalFindViewById(R.id.event_header));
    this.image = ((AspectRatioImageView) views.internalFindViewById(R.id.event_image));
    this.nameText = ((TextView) views.internalFindViewById(R.id.event_name));
    this.tutorialButton = ((Button) views.internalFindViewById(R.id.tutorial_button));
    this.eventPageButton = ((Button) views.internalFindViewById(R.id.event_page_button));
    this.tabHost = ((TabHost) views.internalFindViewById(R.id.tab_host));
    TabWidget tabs = (TabWidget) views.internalFindViewById(android.R.id.tabs);
    FrameLayout tabcontent = (FrameLayout) views.internalFindViewById(android.R.id.tabcontent);
    // The null checks let a layout without these buttons still bind; the click handlers are then
    // simply not attached.
    if (this.tutorialButton != null) {
      this.tutorialButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EventOrSupportCellView_.this.openTutorial();
        }
      });
    }
    if (this.eventPageButton != null) {
      this.eventPageButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EventOrSupportCellView_.this.openEventPage();
        }
      });
    }
    // Runs last because setupTabs uses image, nameText, headerLayout, eventPageButton and tabHost,
    // which are all assigned above.
    initTabs();
  }
}
