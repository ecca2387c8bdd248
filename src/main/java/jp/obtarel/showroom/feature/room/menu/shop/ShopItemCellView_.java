/*
 * Builds one shop item cell. build constructs it and calls onFinishInflate, which inflates the
 * cell layout once and fires the notifier. onViewChanged then binds ten child views, among them
 * the name and price texts, the item image, a Lottie animation view and three badge texts. It also
 * wires three tap targets, the add button, the remove button and the whole item layout, each to
 * its own handler in the parent class. No afterViews call follows the binding.
 */
package jp.obtarel.showroom.feature.room.menu.shop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopItemCellView_
        extends ShopItemCellView
        implements HasViews, OnViewChangedListener
{

    public boolean inflated = false;

    public final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public ShopItemCellView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        itemLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.item));
        addItemButton = ((ImageButton) hasViews.internalFindViewById(R.id.add_item_btn));
        removeItemButton = ((ImageButton) hasViews.internalFindViewById(R.id.remove_item_btn));
        itemNameText = ((TextView) hasViews.internalFindViewById(R.id.item_name));
        itemPriceText = ((TextView) hasViews.internalFindViewById(R.id.item_price));
        itemImage = ((ImageView) hasViews.internalFindViewById(R.id.item_img));
        // Bound as a LottieAnimationView, so the animation_view id in the layout must have that
        // type or the cast throws.
        animationView = ((LottieAnimationView) hasViews.internalFindViewById(R.id.animation_view));
        presentBadge = ((TextView) hasViews.internalFindViewById(R.id.present_badge));
        stockBadge = ((TextView) hasViews.internalFindViewById(R.id.stock_badge));
        soldOutBadge = ((TextView) hasViews.internalFindViewById(R.id.sold_out_badge));
        {
            // Each of the three blocks skips its listener when the view is absent, so a layout
            // missing one button still binds the rest.
            View view = addItemButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onAddItemClicked();
                    }

                });
            }
        }
        {
            View view = removeItemButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onRemoveItemClicked();
                    }

                });
            }
        }
        {
            // Taps on the whole item go to onItemClicked, separately from the add and remove
            // handlers.
            View view = itemLayout;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onItemClicked();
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
        // Set before inflating, so a second onFinishInflate neither adds the layout again nor
        // rebinds and rewires the views.
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.shop_item_cell, this);
            lifecycleHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ShopItemCellView build(Context context) {
        ShopItemCellView_ instance = new ShopItemCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

}
