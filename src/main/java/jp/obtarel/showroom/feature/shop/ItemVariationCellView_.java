/*
 * Subclasses ItemVariationCellView through AndroidAnnotations: it inflates item_variation_cell
 * into itself, binds the four child views, connects the purchase and amount buttons, and keeps
 * amount across instance-state save and restore. Instances come from build. It runs the
 * constructor, which registers the view as its own view-change listener, and then onFinishInflate,
 * which inflates once and fires onViewChanged to look up the views and attach click handlers.
 */
package jp.obtarel.showroom.feature.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class ItemVariationCellView_ extends ItemVariationCellView implements HasViews, OnViewChangedListener {
    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called again after build.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ItemVariationCellView build(Context context) {
        ItemVariationCellView_ instance = new ItemVariationCellView_(context);
        // Called by hand because a view constructed in code never gets onFinishInflate from a
        // layout inflater.
        instance.onFinishInflate();
        return instance;
    }

    public ItemVariationCellView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_variation_cell, this);
            // The children exist only after inflation, so the lookups in onViewChanged can
            // succeed.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier just while registering, so the listener lands on
        // onViewChangedNotifier_, then puts the previous global notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final void saveAmount(Bundle bundle) {
        bundle.putInt("amount", amount);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable _superState = super.onSaveInstanceState();
        // The parent state is nested under instanceState inside a Bundle so that amount can be
        // stored beside it.
        Bundle _instanceState = new Bundle();
        _instanceState.putParcelable("instanceState", _superState);
        saveAmount(_instanceState);
        return _instanceState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable _instanceState) {
        // Expects the Bundle made by onSaveInstanceState: it unwraps it, restores amount, then
        // passes the nested parent state on.
        Bundle _input = ((Bundle) _instanceState);
        Parcelable _superState = _input.getParcelable("instanceState");
        amount = _input.getInt("amount");
        _instanceState = _superState;
        super.onRestoreInstanceState(_instanceState);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.internalFindViewById(R.id.variation_image));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.variation_name));
        purchaseButton = ((Button) hasViews.internalFindViewById(R.id.purchase_button));
        amountButton = ((Button) hasViews.internalFindViewById(R.id.item_number_picker));
        {
            View view = purchaseButton;
            // A missing button in the layout just leaves it without a handler.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemVariationCellView_.this.onPurchaseClicked();
                    }
                });
            }
        }
        {
            View view = amountButton;
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemVariationCellView_.this.showAmountPicker();
                    }
                });
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged; searches only this view's own subtree.
        return findViewById(id);
    }
}
