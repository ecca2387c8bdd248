/*
 * Shows a support goal as a circular gauge: the goal in points and an optional title. Below the
 * goal it also shows the points still needed and draws a progress arc; once the goal is met it
 * shows the cleared text instead. bind, called after the views are bound, draws all of this from
 * the held Support.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Support;
import jp.obtarel.showroom.pref.Pref;

import app.core.shared.AppContainer;
import app.core.shared.util.BitmapUtil;
import app.core.shared.util.StringUtil;

public class SupportGaugeTabView extends FrameLayout {

    public ImageView gaugeImage;
    public TextView targetPoint;
    public TextView remainPoint;
    public TextView remainLabel;
    public TextView description;

    public Support support;

    public SupportGaugeTabView(Context context, Support support, boolean isForeground) {
        super(context);
        Pref pref = AppContainer.getApp().pref;
        this.support = support;
    }

    public void bind() {
        updateGauge();
    }

    public void updateGauge() {
        targetPoint.setText(StringUtil.getString(R.string.L_X_POINT, support.goal_point));
        // A null or empty title hides the description line.
        if (support.title == null || support.title.isEmpty()) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(support.title);
        }
        // Example: current_point 250 and goal_point 1000 give a sweep of 250 * 360 / 1000 = 90
        // degrees and 750 points remaining. The 360.0f keeps the division in floating point.
        if (support.current_point < support.goal_point) {
            Drawable background = gaugeImage.getDrawable();
            Drawable circle = getResources().getDrawable(R.drawable.circle_primary_dark);
            int size = getResources().getDimensionPixelSize(R.dimen.room_event_gauge_large);
            // arc starts at the top (-90 degrees) and sweeps in proportion to the progress
            gaugeImage.setImageBitmap(BitmapUtil.createArcBitmap(background, circle, size, size, -90, support.current_point * 360.0f / support.goal_point));
            remainPoint.setText(StringUtil.getString(R.string.L_X_POINT, support.goal_point - support.current_point));
            remainLabel.setVisibility(View.VISIBLE);
        } else {
            remainPoint.setText(StringUtil.getString(R.string.L_SUPPORT_CLEAR));
            remainLabel.setVisibility(View.GONE);
        }
    }

}
