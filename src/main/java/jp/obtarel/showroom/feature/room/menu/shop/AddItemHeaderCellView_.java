/*
 * Builds the add-item header row of the shop list. onFinishInflate inflates its layout into this
 * RelativeLayout once and fires the notifier. onViewChanged binds headerCell and sends its taps to
 * onHeaderClicked. Code uses build, which calls onFinishInflate itself; the AttributeSet
 * constructor serves XML declarations, where the inflater makes that call.
 */
package jp.obtarel.showroom.feature.room.menu.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddItemHeaderCellView_
        extends AddItemHeaderCellView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public AddItemHeaderCellView_(Context context) {
        super(context);
        init_();
    }

    public AddItemHeaderCellView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No afterViews call follows, so binding ends once the click listener is set.
        headerCell = ((RelativeLayout) hasViews.internalFindViewById(R.id.header_cell));
        {
            View view = headerCell;
            // A layout without header_cell leaves headerCell null and the row untappable instead
            // of throwing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onHeaderClicked();
                    }

                });
            }
        }
    }

    public final void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // The static inflate with this as its root attaches the layout's views as children of
            // this view.
            RelativeLayout.inflate(getContext(), R.layout.add_item_header_cell, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static AddItemHeaderCellView build(Context context) {
        AddItemHeaderCellView_ instance = new AddItemHeaderCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
