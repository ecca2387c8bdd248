/*
 * Gives ShopItemListView a one-time afterViews hook and inflates no layout of its own. The
 * AttributeSet constructor serves XML declarations, such as the shop_item_list view that the shop
 * panels look up by id. There the inflater calls onFinishInflate, and the first call notifies
 * lifecycleHelper, which runs afterViews.
 */
package jp.obtarel.showroom.feature.room.menu.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopItemListView_
        extends ShopItemListView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public ShopItemListView_(Context context) {
        super(context);
        init_();
    }

    public ShopItemListView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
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
            // When the view comes from a parent's layout, this runs during that inflation, before
            // the parent binds its shopItemListView field.
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
