/*
 * A horizontal banner list that turns each fling into a smooth scroll to one target item. The
 * target is chosen from the fling speed, measured against the device's scaled minimum and maximum
 * fling velocities.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SlideBannerRecyclerView extends RecyclerView {
    public final int maxFlingVelocity;
    public final int minFlingVelocity;

    public SlideBannerRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    // Slow flings snap to the visible edge item, fast flings move one item further.
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (Math.abs(velocityX) < this.minFlingVelocity) {
            // Below the minimum speed no scroll starts, and false reports that the fling was not
            // handled.
            return false;
        }
        // The cast requires a LinearLayoutManager; any other layout manager makes it throw.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        // The threshold is the midpoint of the two limits. For example, with min 50 and max 8000
        // it is 50 + 3975 = 4025. Only velocityX is read: a negative value targets the first
        // visible position, any other value targets the last.
        if (Math.abs(velocityX) < this.minFlingVelocity + (0.5d * (this.maxFlingVelocity - this.minFlingVelocity))) {
            smoothScrollToPosition(velocityX < 0 ? linearLayoutManager.findFirstVisibleItemPosition() : linearLayoutManager.findLastVisibleItemPosition());
        } else {
            smoothScrollToPosition(velocityX < 0 ? linearLayoutManager.findFirstVisibleItemPosition() - 1 : linearLayoutManager.findLastVisibleItemPosition() + 1);
        }
        return true;
    }
}
