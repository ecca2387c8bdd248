/*
 * Builds the shop item panel for a ShopModel. build constructs the view and calls onFinishInflate,
 * which inflates the panel layout once and fires the notifier. onViewChanged then binds the item
 * list, the empty text and the loading indicator, and calls afterViews. The AttributeSet
 * constructor serves XML declarations instead, where no model is passed to the parent.
 */
package jp.obtarel.showroom.feature.room.menu.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.core.ui.shop.ShopModel;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopItemView_
        extends ShopItemView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public ShopItemView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public ShopItemView_(Context context, ShopModel model) {
        super(context, model);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The nested list view has already finished its own onFinishInflate during the inflation,
        // so it is ready when this field is bound.
        shopItemListView = ((ShopItemListView) hasViews.internalFindViewById(R.id.shop_item_list));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.empty_text));
        loadingIndicator = ((ProgressBar) hasViews.internalFindViewById(R.id.loading_indicator));
        // afterViews runs only after all three fields are set, so it can use any of them.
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
            FrameLayout.inflate(getContext(), R.layout.view_room_menu_shop_item, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ShopItemView build(Context context, ShopModel model) {
        ShopItemView_ instance = new ShopItemView_(context, model);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
