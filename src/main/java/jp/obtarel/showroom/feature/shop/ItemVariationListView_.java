/*
 * Subclasses ItemVariationListView through AndroidAnnotations and calls setupList once the view is
 * ready. build runs the constructor, which registers the view as its own view-change listener,
 * then calls onFinishInflate, whose first run fires onViewChanged and so setupList.
 */
package jp.obtarel.showroom.feature.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;

import app.shop.ApiParams;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemVariationListView_ extends ItemVariationListView implements HasViews, OnViewChangedListener {
    /**
     * Makes only the first onFinishInflate call notify, so setupList runs at most once per
     * instance along this path.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ItemVariationListView build(Context context, ApiParams apiParams, ShopItem shopItem, boolean present, int presentStock) {
        ItemVariationListView_ instance = new ItemVariationListView_(context, apiParams, shopItem, present, presentStock);
        // Needed because a view made in code never gets onFinishInflate from an inflater.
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
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers into this view's own notifier, then restores the previous global one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after construction, so the shop item, params and cap from the constructor are
        // already in place.
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
