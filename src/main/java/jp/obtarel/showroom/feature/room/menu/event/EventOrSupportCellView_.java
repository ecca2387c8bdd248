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

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Inflates event_tab_cell and binds its views. Create cells with buildEventCell or
 * buildSupportCell.
 */
public final class EventOrSupportCellView_ extends EventOrSupportCellView implements a,
  b
{

  public boolean initialized = false;
  public final c notifier = new c();

  public EventOrSupportCellView_(Context context, int index, Event event, FragmentManager fragmentManager) {
    super(context, index, event, fragmentManager);
    registerViewNotifier();
  }

  public EventOrSupportCellView_(Context context, int index, Support support, boolean own,
      FragmentManager fragmentManager)
  {
    super(context, index, support, own, fragmentManager);
    registerViewNotifier();
  }

  public final void registerViewNotifier() {
    // The value c.c returns is passed back to c.c after c.b(this), so the pair of calls is
    // balanced around this registration.
    c previousNotifier = c.c(this.notifier);
    c.b(this);
    c.c(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // The builders call this directly and the framework may call it again. The guard makes
    // inflation and binding run only once.
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.event_tab_cell, this);
      notifier.a(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T r(int id) {
    return ((T) findViewById(id));
  }

  public static EventOrSupportCellView buildEventCell(Context context, int index, Event event, FragmentManager fragmentManager) {
    EventOrSupportCellView_ instance = new EventOrSupportCellView_(context, index, event, fragmentManager);
    // The cell is created in code rather than inflated from XML, so this call is what inflates and
    // binds it.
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
  public void C(a views) {
    this.headerLayout = ((LinearLayout) views.r(R.id.event_header));
    this.image = ((AspectRatioImageView) views.r(R.id.event_image));
    this.nameText = ((TextView) views.r(R.id.event_name));
    this.tutorialButton = ((Button) views.r(R.id.tutorial_button));
    this.eventPageButton = ((Button) views.r(R.id.event_page_button));
    this.tabHost = ((TabHost) views.r(R.id.tab_host));
    TabWidget tabs = (TabWidget) views.r(android.R.id.tabs);
    FrameLayout tabcontent = (FrameLayout) views.r(android.R.id.tabcontent);
    // Layouts without these buttons are allowed; no listener is set then.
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
    initTabs();
  }
}
