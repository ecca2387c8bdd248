/*
 * Builds the category header row of the shop list in the same way as the add-item header. The
 * first onFinishInflate inflates the category header layout into this view and notifies
 * lifecycleHelper, whose listener is this view. onViewChanged binds headerCell and routes its taps
 * to onHeaderClicked. build serves callers in code by calling onFinishInflate directly, which the
 * framework does only for views inflated from XML.
 */
package jp.obtarel.showroom.feature.room.menu.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;

public final class CategoryHeaderCellView_
        extends CategoryHeaderCellView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public CategoryHeaderCellView_(Context context) {
        super(context);
        init_();
    }

    public CategoryHeaderCellView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerCell = ((RelativeLayout) hasViews.internalFindViewById(R.id.header_cell));
        {
            // The listener is attached to the view headerCell holds now, so reassigning the field
            // later does not move it.
            View view = headerCell;
            if (view!= null) {
                // Each tap calls onHeaderClicked with no argument; the tapped view is not passed
                // on.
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
        // Guards the inflation so a repeat call cannot add the layout's children twice.
        if (!inflated) {
            inflated = true;
            RelativeLayout.inflate(getContext(), R.layout.category_header_cell, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static CategoryHeaderCellView build(Context context) {
        CategoryHeaderCellView_ instance = new CategoryHeaderCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
