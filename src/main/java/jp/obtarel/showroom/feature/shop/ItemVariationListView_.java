package jp.obtarel.showroom.feature.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;

import shop.ApiParams;

public final class ItemVariationListView_ extends ItemVariationListView implements n60.a_2, n60.b_2 {
    public boolean alreadyInflated_ = false;

    public final n60.c_2 onViewChangedNotifier_ = new n60.c_2();

    /**
     * Created in code, so onFinishInflate is called directly; that runs i0 and therefore
     * setupList.
     */
    public static ItemVariationListView build(Context context, ApiParams apiParams, ShopItem shopItem, boolean present, int presentStock) {
        ItemVariationListView_ instance = new ItemVariationListView_(context, apiParams, shopItem, present, presentStock);
        instance.onFinishInflate();
        return instance;
    }

    public ItemVariationListView_(Context context, ApiParams apiParams, ShopItem shopItem, boolean present, int presentStock) {
        super(context, apiParams, shopItem, present, presentStock);
        init_();
    }

    public ItemVariationListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Makes setupList run only once, even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.a(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        n60.c_2 previousNotifier = n60.c_2.c(onViewChangedNotifier_);
        n60.c_2.b(this);
        n60.c_2.c(previousNotifier);
    }

    @Override
    public void i0(n60.a_2 hasViews) {
        // The adapter is built here, after the constructor fields are already set.
        setupList();
    }

    @Override
    public <T extends View> T g(int id) {
        return findViewById(id);
    }
}
