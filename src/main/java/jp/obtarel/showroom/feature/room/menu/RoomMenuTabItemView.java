/*
 * A menu tab item with an icon, an accent-tinted copy of the icon whose opacity follows the
 * selection, an indicator and a badge. The child view fields are set elsewhere before resetState
 * is called. resetState sets both icons, reapplies the stored selection rate and hides the badge.
 * Selection is a fraction from 0 to 1 rather than a flag, so callers can show a partial highlight.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import app.util3.ImageUtils;

public class RoomMenuTabItemView extends LinearLayout {

    public ImageView tabButtonImage;
    /**
     * Drawable resource shown in both the plain image and the highlight image; resetState reads
     * it.
     */
    public int iconResId;

    public ImageView tabButtonHighlight;

    public ImageView tabIndicator;

    public View badgeView;

    public TextView badgeNumText;

    public TextView badgeText;

    /**
     * Initial rate read from attributes. setSelectionRate does not update this field, so
     * resetState restores this value rather than the last rate set.
     */
    public float selectionRate;

    public RoomMenuTabItemView(Context context, int iconResId) {
        super(context);
        this.iconResId = iconResId;
    }

    public void resetState() {
        tabButtonImage.setImageResource(iconResId);
        tabButtonHighlight.setImageResource(iconResId);
        // The highlight is the same icon tinted with the accent colour, and its alpha controls how
        // much of the accent shows.
        ImageUtils.setImageTint(tabButtonHighlight, getResources().getColor(R.color.sr_accent));

        setSelectionRate(selectionRate);

        // Only the numeric badge container is hidden here; badgeText keeps its current visibility.
        badgeView.setVisibility(View.GONE);
    }

    /**
     * Set badge number (if number is <= 0, the badge hides)
     */
    public void setBadgeNum(int num) {
        if (num <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {

            // Counts above 99 are capped in the label: 5 shows "5", and 150 shows "99+".
            String numStr = num > 99 ? "99+" : num + "";
            badgeNumText.setText(numStr);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set badge text
     */
    public void setBadgeText(String text) {
        // isEmpty treats null and an empty string alike, so both hide the text.
        if (TextUtils.isEmpty(text)) {
            badgeText.setVisibility(View.GONE);
        } else {
            badgeText.setText(text);
            badgeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set selection rate of this item.
     *
     * @param rate between 0.0(not selected) and 1.0(selected)
     */
    public void setSelectionRate(float rate) {
        // Out-of-range rates are clamped first: 1.4 becomes 1.0, and -0.2 becomes 0.0.
        if (rate > 1.0f) {
            rate = 1.0f;
        }
        if (rate < 0.0f) {
            rate = 0.0f;
        }

        // Alpha uses a 0 to 255 scale, so a rate of 0.5 gives (int) 127.5 = 127.
        tabButtonHighlight.setAlpha((int) (255 * rate));
        // Only a rate of exactly 0 hides the views. Any small positive rate keeps them visible,
        // though nearly transparent.
        tabButtonHighlight.setVisibility(rate > 0 ? View.VISIBLE : View.GONE);

        tabIndicator.setAlpha((int) (255 * rate));
        tabIndicator.setVisibility(rate > 0 ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("Recycle")
    public RoomMenuTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomMenuTabItemView);

        // The indices follow the order of R.styleable.RoomMenuTabItemView. An icon left unset gives
        // resource id 0.
        iconResId = a.getResourceId(1, 0);
        selectionRate = a.getFloat(0, 0.0f);
        a.recycle();
    }
}
