/*
 * Shows one shop item variation as a row with its image, name, an amount button and a buy or
 * present button. setup fills the row and resets the amount, the stock limits and the button
 * states. showAmountPicker lets the user pick an amount from 1 to getMaxAmount. onPurchaseClicked
 * passes the category id, variation id and amount to the PurchaseButtonListener, calling onPresent
 * or onBuy depending on the present flag. The view fields are assigned from the inflated layout by
 * the subclass, which has to happen before setup runs.
 */
package jp.obtarel.showroom.feature.shop;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import coil.request.ImageRequest;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ItemVariation;

import app.shop.ApiParams;
import app.dialog2.NumberPickerDialog;
import app.util3.AndroidUtils;
import coil.Coil;

public class ItemVariationCellView extends FrameLayout {

    /**
     * Receives the chosen purchase; categoryId is taken from ApiParams and the amount is the row's
     * current selection.
     */
    public interface PurchaseButtonListener {
        void onBuy(int categoryId, int itemVariationId, int amount);
        void onPresent(int categoryId, int itemVariationId, int amount);
    }

    public ImageView imageView;
    public TextView nameText;
    public Button purchaseButton;
    public Button amountButton;

    public ApiParams apiParams;

    /**
     * Currently selected quantity; setup forces it to 0 when the variation is out of stock.
     */
    public int amount;

    public boolean present;
    /**
     * Per-mode caps: presentStock limits gifting and buyStock limits buying, and getMaxAmount
     * picks the one matching present.
     */
    public int presentStock;
    public int buyStock;

    public PurchaseButtonListener purchaseListener;

    public ItemVariation itemVariation;

    public ItemVariationCellView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setup(ApiParams apiParams, ItemVariation itemVariation, boolean present, int presentStock, int buyStock, int amount) {
        this.apiParams = apiParams;
        this.itemVariation = itemVariation;
        this.present = present;
        this.presentStock = presentStock;
        this.buyStock = buyStock;

        this.amount = amount;

        // Loads the first image asynchronously into imageView, so the variation needs at least one
        // image entry.
        Coil
                .imageLoader(getContext())
                .enqueue(new ImageRequest.Builder(getContext())
                        .data(itemVariation.images.get(0))
                        .target(imageView)
                        .build());

        // A stock of 0 or below counts as sold out, which disables both buttons.
        boolean inStock = itemVariation.stock >= 1;
        updatePurchaseButton(inStock);

        this.nameText.setText(itemVariation.name);
        if (!inStock) {
            // With no stock the label reads an order number of 0 instead of the passed amount.
            this.amount = 0;
        }
        this.amountButton.setEnabled(inStock);
        this.amountButton.setText(formatOrderNumber());
    }

    public final String formatOrderNumber() {
        // Inserts amount into the localized order-number label.
        return AndroidUtils.getLocalizedString(R.string.L_ORDER_NUMBER, amount);
    }

    public final void updatePurchaseButton(boolean enable) {
        purchaseButton.setEnabled(enable);
        if (enable) {
            if (present) {
                purchaseButton.setText(R.string.L_TO_PRESENT);
                // The present background is set only in this branch.
                purchaseButton.setBackground(getResources().getDrawable(R.drawable.btn_shop_item_present));
            } else {
                purchaseButton.setText(R.string.L_BUY);
            }
        } else {
            purchaseButton.setText(R.string.L_SOLD_OUT);
        }
    }

    public void showAmountPicker() {
        NumberPickerDialog.NumberSelectListener l = new NumberPickerDialog.NumberSelectListener() {
            @Override
            public void onNumberSelected(int number) {
                amount = number;
                amountButton.setText(formatOrderNumber());
            }
        };
        // The picker starts at the current amount and ranges from 1 to getMaxAmount; for example,
        // stock 5 with a buy cap of 3 gives 1..3.
        new NumberPickerDialog(getContext(), l, amount,
                1, getMaxAmount(),
                getContext().getString(R.string.L_SELECT_AMOUNT)).show();
    }

    public void onPurchaseClicked() {
        // Without a listener the click does nothing.
        if (purchaseListener == null) {
            return;
        }

        if (present) {
            purchaseListener.onPresent(apiParams.getCategoryId(), itemVariation.id, amount);
        } else {
            purchaseListener.onBuy(apiParams.getCategoryId(), itemVariation.id, amount);
        }
    }

    public final int getMaxAmount() {
        if (present) {
            // The cap is the smaller of the variation stock and the mode's limit; for example,
            // stock 10 and presentStock 4 give 4.
            return Math.min(itemVariation.stock, presentStock);
        }
        return Math.min(itemVariation.stock, buyStock);
    }

    public int getAmount() {
        return amount;
    }

    public ItemVariation getItemVariation() {
        return itemVariation;
    }

    public void setPurchaseButtonListener(PurchaseButtonListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

}
