/*
 * A tab item for an inner tab switcher that shows a text label and an under bar, with the under
 * bar visible only while the item is selected. The constructors read attributes into plain fields
 * but create no child views. The tabText and underBar fields are set elsewhere, and refresh then
 * applies the selection, label and text size to them. setSelected returns early while tabText is
 * null, so selection can be stored before the children exist and is reapplied by refresh.
 */
package jp.obtarel.showroom.feature.room.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtarel.showroom.R;


/**
 * A dedicated view for inner tab switcher.
 */
public class RoomMenuInnerTabItemView extends RelativeLayout {

    public TextView tabText;

    public View underBar;

    /**
     * Label that refresh applies to tabText; a null label leaves the text empty.
     */
    public String tabLabel = null;

    /**
     * Size in pixels as returned by getDimension; refresh applies only positive values, so zero
     * keeps the size set in the layout.
     */
    public float textSize;

    /**
     * Text colour used while selected, and only when centerText is true.
     */
    public int selectedTextColor;

    /**
     * When true, setSelected also sets the text colour and makes the text full width and centred,
     * with small side margins.
     */
    public boolean centerText;

    public RoomMenuInnerTabItemView(Context context) {
        super(context);
        setSelected(false);
    }

    public void refresh() {
        // Re-runs setSelected with the current state, so the colour, layout and under bar are
        // applied now that the children exist.
        setSelected(isSelected());
        tabText.setText(tabLabel);

        if (textSize > 0) {
            // COMPLEX_UNIT_PX because the stored value came from getDimension, which has already
            // converted it to pixels.
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Returning here also skips underBar, which is bound together with tabText. Both
        // constructors take this path.
        if (tabText == null) {
            return;
        }

        tabText.setSelected(selected);

        if (centerText) {
            if (selected) {
                tabText.setTextColor(selectedTextColor);
            } else {
                tabText.setTextColor(getResources().getColor(R.color.color_white));
            }
            // A MATCH_PARENT width lets CENTER_HORIZONTAL gravity centre the text across the whole
            // item rather than within its own width.
            RelativeLayout.LayoutParams digitParams =
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            digitParams.leftMargin = (int)getResources().getDimension(R.dimen.text_small_margin);
            digitParams.rightMargin = (int)getResources().getDimension(R.dimen.text_small_margin);
            tabText.setGravity(Gravity.CENTER_HORIZONTAL);
            tabText.setLayoutParams(digitParams);
        }

        underBar.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("Recycle")
    public RoomMenuInnerTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The numeric indices follow the order of R.styleable.RoomMenuInnerTabItemView, not
        // attribute names. Keep them in step with that array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomMenuInnerTabItemView);
        // tabText is still null here, so only the view's own selected flag is stored. centerText,
        // read below, is therefore already set by the time refresh applies the full state.
        setSelected(a.getBoolean(1, false));
        tabLabel = a.getString(2);
        textSize = a.getDimension(4,0);
        selectedTextColor = a.getColor(
                3,
                getResources().getColor(R.color.color_white));
        centerText = a.getBoolean(0, false);
        a.recycle();
    }
}
