/*
 * Builds the landscape shop item window from a ShopModel. build constructs it and calls
 * onFinishInflate directly, because a view made in code never gets that callback from the
 * framework. That call inflates the shop item layout into this view once and fires
 * lifecycleHelper. The notifier then runs onViewChanged, which binds the list view and the loading
 * indicator before afterViews uses them.
 */
package jp.obtarel.showroom.feature.room.menu.landscape;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.base.core.ui.shop.ShopModel;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopItemListWindow_
        extends ShopItemListWindow
        implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a later onFinishInflate after build skips both the inflation and
     * the notification.
     */
    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public ShopItemListWindow_(Context context, ShopModel model) {
        super(context, model);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        FrameLayout shopContent = ((FrameLayout) hasViews.internalFindViewById(R.id.shop_content));
        // Each lookup returns null if the layout lacks the id, and the cast throws
        // ClassCastException if the view found has another type.
        shopItemListView = ((ShopItemListView) hasViews.internalFindViewById(R.id.shop_item_list));
        loadingIndicator = ((ProgressBar) hasViews.internalFindViewById(R.id.loading_indicator));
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
            FrameLayout.inflate(getContext(), R.layout.room_right_shop_item, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ShopItemListWindow build(Context context, ShopModel model) {
        ShopItemListWindow_ instance = new ShopItemListWindow_(context, model);
        // Without this call the instance returned would have no children and no bound fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
