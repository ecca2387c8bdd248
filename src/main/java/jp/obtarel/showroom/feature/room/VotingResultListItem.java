/*
 * Shows one voting result row: a gift image, a progress bar and a rate label, all read from a
 * VotingResultItem. bindData sets them to their final values, while animateGraph counts the bar
 * and the label up from zero. Both require giftImage, progressBar and rateText to be assigned
 * first, because the constructor only stores the item.
 */
package jp.obtarel.showroom.feature.room;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util3.AndroidUtils;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.VotingResultItem;

public class VotingResultListItem extends RelativeLayout {
    public VotingResultItem item;

    public GiftImageView giftImage;
    public ProgressBar progressBar;
    public TextView rateText;

    public ValueAnimator graphAnimator;

    public VotingResultListItem(Context context, VotingResultItem item) {
        super(context);
        this.item = item;
    }

    /**
     * Re-reads the stored item into the views.
     */
    public void refresh() {
        bindData();
    }

    public void bindData() {
        this.giftImage.setImageUrl(this.item.image);
        this.progressBar.setProgress(this.item.graph_rate);
        this.rateText.setText(AndroidUtils.getLocalizedString(R.string.L_X_RATE, this.item.rate));
    }

    /**
     * Runs at most once while the row is attached: a non-null graphAnimator blocks later calls,
     * and only onDetachedFromWindow clears it. The duration is 10 ms per graph point, so a
     * graph_rate of 60 runs 600 ms, and halfway through the bar shows 30 and the label shows half
     * the rate.
     */
    public void animateGraph() {
        if (this.graphAnimator != null) {
            return;
        }

        this.graphAnimator = ValueAnimator.ofFloat(0f, 1f);
        this.graphAnimator.setDuration(this.item.graph_rate * 10);
        this.graphAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast to int truncates, so 60 × 0.33 = 19.8 shows as 19.
                progressBar.setProgress((int)(item.graph_rate * (float)(animation.getAnimatedValue())));
                rateText.setText(AndroidUtils.getLocalizedString(R.string.L_X_RATE, item.rate * (float)animation.getAnimatedValue()));
            }
        });
        this.graphAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling on detach stops updates to a row that is no longer attached, and nulling the
        // field lets the graph animate again after the row is reattached.
        if (this.graphAnimator != null) {
            this.graphAnimator.cancel();
            this.graphAnimator = null;
        }

        super.onDetachedFromWindow();
    }
}
