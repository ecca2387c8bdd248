/*
 * Creates a QuestListView with its layout inflated and its table views bound. build runs the
 * constructor, which registers the view with its own notifier, then calls onFinishInflate.
 * onFinishInflate inflates the layout once and notifies. onViewChanged then looks up the scroll
 * view and both columns, and only after that calls initDimensions to draw the first rows.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.QuestData;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestListView_ extends QuestListView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards onFinishInflate so the layout is inflated and the views bound only once, even if the
   * framework calls it again.
   */
  public boolean inflated = false;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public QuestListView_(Context context , ArrayList<QuestData> quests, int userPoint) {
    super(context , quests, userPoint);
    init_();
  }

  public static QuestListView build(Context context , ArrayList<QuestData> quests, int userPoint) {
    QuestListView_ instance_ = new QuestListView_(context , quests, userPoint);
    instance_.onFinishInflate();
    return instance_;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    tableScrollView = ((HorizontalScrollView) finder.internalFindViewById(R.id.table_scroll_view));
    questHeader = ((LinearLayout) finder.internalFindViewById(R.id.quest_header));
    questContent = ((LinearLayout) finder.internalFindViewById(R.id.quest_content));
    initDimensions();
  }

  public final void init_() {
    // Swaps this instance's notifier in, registers the view as its listener, then restores the
    // previous notifier, so the registration lands only on this notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      FrameLayout.inflate(getContext(), R.layout.event_tab_inner_tab_quest_list, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

}
