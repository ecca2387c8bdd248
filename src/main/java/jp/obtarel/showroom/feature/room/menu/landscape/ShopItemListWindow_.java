package jp.obtarel.showroom.feature.room.menu.landscape;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.base.core.ui.shop.ShopModel;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView;

import q.a.a.c.a;
import q.a.a.c.b;
import q.a.a.c.c;

/**
 * Shop window that inflates room_right_shop_item, binds its views, then runs afterViews. Create it
 * through build so the layout exists before use.
 */
public final class ShopItemListWindow_
        extends ShopItemListWindow
        implements a, b
{

    public boolean inflated = false;

    public final c lifecycleHelper = new c();

    public ShopItemListWindow_(Context context, ShopModel model) {
        super(context, model);
        init_();
    }

    @Override
    public void C(a hasViews) {
        FrameLayout shopContent = ((FrameLayout) hasViews.r(R.id.shop_content));
        // These fields are set before afterViews, which can rely on them. A missing id leaves its
        // field null.
        shopItemListView = ((ShopItemListView) hasViews.r(R.id.shop_item_list));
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
        // Inflates only once, even if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.room_right_shop_item, this);
            lifecycleHelper.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * A view created in code gets no onFinishInflate call from the framework, so build makes that
     * call itself.
     */
    public static ShopItemListWindow build(Context context, ShopModel model) {
        ShopItemListWindow_ instance = new ShopItemListWindow_(context, model);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T r(int id) {
        return findViewById(id);
    }

}
