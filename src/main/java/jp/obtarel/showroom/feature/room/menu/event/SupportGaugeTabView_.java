/*
 * Creates a SupportGaugeTabView with its gauge layout inflated and its views bound. build runs the
 * constructor, which registers the view with its own notifier, then calls onFinishInflate, which
 * inflates once and notifies. onViewChanged assigns the gauge image and the four labels, then
 * calls bind, so the gauge is drawn before build returns.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Support;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportGaugeTabView_ extends SupportGaugeTabView
    implements HasViews, OnViewChangedListener {

  /**
   * Set on the first onFinishInflate so later calls skip inflating and rebinding.
   */
  public boolean inflated = false;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public SupportGaugeTabView_(Context context , Support support, boolean isForeground) {
    super(context , support, isForeground);
    init_();
  }

  public static SupportGaugeTabView build(Context context , Support support, boolean isForeground) {
    SupportGaugeTabView_ instance_ = new SupportGaugeTabView_(context , support, isForeground);
    instance_.onFinishInflate();
    return instance_;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    gaugeImage = ((ImageView) finder.internalFindViewById(R.id.circle_gauge));
    targetPoint = ((TextView) finder.internalFindViewById(R.id.target_point));
    remainPoint = ((TextView) finder.internalFindViewById(R.id.target_point_remain));
    remainLabel = ((TextView) finder.internalFindViewById(R.id.target_point_remain_label));
    description = ((TextView) finder.internalFindViewById(R.id.description));
    // Must follow the lookups, since updateGauge writes into every one of these fields.
    bind();
  }

  public final void init_() {
    // Makes this instance's notifier current only while registering, then restores the previous
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      FrameLayout.inflate(getContext(), R.layout.event_tab_inner_tab_support_gauge, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

}
