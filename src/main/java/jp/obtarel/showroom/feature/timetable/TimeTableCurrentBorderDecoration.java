/*
 * Draws a border view across the list at the top edge of whichever timetable row carries the
 * current-time marker. onDraw inflates, measures and lays out the border layout once, on the first
 * frame, against the parent's width and padding. It then hands off to draw, which walks the
 * attached children and paints the border centred on the top edge of every row whose
 * hasCurrentBorder is true. The measured size is kept for later frames, so a change in the list's
 * width does not re-measure the border.
 */
package jp.obtarel.showroom.feature.timetable;

import android.content.Context;
import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.obtarel.showroom.R;

public class TimeTableCurrentBorderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stays null until the first onDraw, so draw needs onDraw to have run at least once before any
     * row reports a border.
     */
    private View mBorderView;

    private LayoutInflater inflater;

    public TimeTableCurrentBorderDecoration(Context context)
    {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDraw(c, parent, state);

        // Create the View if it hasn't been created yet
        if (mBorderView == null) {
            mBorderView = inflater.inflate(R.layout.timetable_current_tab, parent, false);

            // Width is fixed to the parent's width and height is left unspecified so the layout
            // picks its own height; getChildMeasureSpec then subtracts the padding, e.g. a 1080 px
            // parent with 16 px padding per side and a match_parent border gives 1048 px.
            final int widthSpec =
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            final int heightSpec =
                    View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                mBorderView.getLayoutParams().width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                mBorderView.getLayoutParams().height);

            mBorderView.measure(childWidthSpec, childHeightSpec);
            // Laid out at the origin; each drawing position is applied by translating the canvas
            // in draw instead.
            mBorderView.layout(0, 0, mBorderView.getMeasuredWidth(), mBorderView.getMeasuredHeight());
        }

        draw(c, parent);
    }

    public void draw(Canvas c, RecyclerView parent)
    {
        final int left = parent.getPaddingLeft();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            if(child instanceof TimeTableListItem) {
                TimeTableListItem listItem = (TimeTableListItem) child;

                if (listItem.hasCurrentBorder()) {
                    final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();

                    // The border sits on the line between this row and the one above it, shifted
                    // up by half its height, e.g. top 200, margin 0 and a 20 px border draw from y
                    // = 190.
                    int top = listItem.getTop() - params.topMargin;
                    // save and restore stop one row's translation from adding to the next row's.
                    c.save();
                    c.translate(left, top - mBorderView.getMeasuredHeight() / 2);
                    mBorderView.draw(c);
                    c.restore();

                }
            }
        }

    }
}
