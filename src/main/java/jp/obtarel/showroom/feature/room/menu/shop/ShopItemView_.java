package jp.obtarel.showroom.feature.room.menu.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.core.ui.shop.ShopModel;

import jp.obtarel.showroom.R;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Shop item panel. The AttributeSet constructor serves XML inflation, and the ShopModel
 * constructor serves build.
 */
public final class ShopItemView_
        extends ShopItemView
        implements a, b
{

    public boolean inflated = false;

    public final c lifecycleHelper = new c();

    public ShopItemView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public ShopItemView_(Context context, ShopModel model) {
        super(context, model);
        init_();
    }

    @Override
    public void C(a hasViews) {
        // These are bound before afterViews, which may use the list, the empty text and the
        // loading indicator.
        shopItemListView = ((ShopItemListView) hasViews.r(R.id.shop_item_list));
        emptyText = ((TextView) hasViews.r(R.id.empty_text));
        loadingIndicator = ((ProgressBar) hasViews.r(R.id.loading_indicator));
        afterViews();
    }

    public final void init_() {
        c previousNotifier = c.c(this.lifecycleHelper);
        c.b(this);
        c.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Inflation runs only on the first onFinishInflate call.
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_room_menu_shop_item, this);
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    public static ShopItemView build(Context context, ShopModel model) {
        ShopItemView_ instance = new ShopItemView_(context, model);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
