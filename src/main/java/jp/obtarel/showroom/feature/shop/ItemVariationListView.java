/*
 * Lists the variations of one ShopItem in a vertical RecyclerView with dividers, one
 * ItemVariationCellView_ row each. The constructor stores the shop item, api params, present flag
 * and a stock cap, and setupList then installs the layout manager and adapter. Each bind passes
 * the shared purchase listener to the row. The amounts map keeps each variation's chosen quantity
 * by variation id when a row is recycled, so rebinding restores it, with 1 as the default.
 */
package jp.obtarel.showroom.feature.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.data.source.remote.net.value.ItemVariation;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;

import app.shop.ApiParams;

public class ItemVariationListView extends RecyclerView {

    /**
     * Plain holder; all row state lives in the cell view.
     */
    public class VariationViewHolder extends RecyclerView.ViewHolder {
        public VariationViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ShopItemVariationAdapter extends RecyclerView.Adapter<VariationViewHolder> {
        @Override
        public VariationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows come from the generated build, so they are inflated and have their buttons
            // connected before binding.
            ItemVariationCellView view = ItemVariationCellView_.build(getContext());
            return new VariationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VariationViewHolder holder, int position) {
            View view = holder.itemView;
            if (view instanceof ItemVariationCellView) {
                ItemVariationCellView cellView = (ItemVariationCellView)view;
                ItemVariation itemVariation = shopItem.variations.get(position);
                // Restores the quantity saved on recycle; a variation not seen before starts at 1.
                int amount = amounts.get(itemVariation.id, 1);
                // Arguments follow setup's order: shopItem.present_stock fills its presentStock
                // slot and this view's presentStock fills buyStock.
                cellView.setup(apiParams, itemVariation, present, shopItem.present_stock, presentStock, amount);
                // The field is read at bind time, so a listener set after construction but before
                // binding still reaches each row.
                cellView.setPurchaseButtonListener(purchaseListener);
            }
        }

        @Override
        public int getItemCount() {
            return shopItem.variations.size();
        }

        @Override
        public void onViewRecycled(@NonNull VariationViewHolder holder) {
            super.onViewRecycled(holder);
            View view = holder.itemView;
            if (view instanceof ItemVariationCellView) {
                ItemVariationCellView cellView = (ItemVariationCellView)view;
                ItemVariation itemVariation = cellView.getItemVariation();
                // Saves the row's amount before the holder is reused for another variation; for
                // example, a user picks 3, scrolls away, and the row comes back showing 3.
                amounts.put(itemVariation.id, cellView.getAmount());
            }
        }
    }

    public ApiParams apiParams;

    public ShopItem shopItem;

    public boolean present;

    public int presentStock;

    /**
     * Keyed by variation id and filled only when rows are recycled.
     */
    public final SparseIntArray amounts = new SparseIntArray();

    public ItemVariationCellView.PurchaseButtonListener purchaseListener;

    public ItemVariationListView(Context context, ApiParams apiParams, ShopItem shopItem, boolean present, int presentStock) {
        super(context);
        this.apiParams = apiParams;
        this.shopItem = shopItem;
        this.present = present;
        this.presentStock = presentStock;
    }

    public ItemVariationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupList() {
        ShopItemVariationAdapter adapter = new ShopItemVariationAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The divider orientation comes from a new default LinearLayoutManager, which is vertical
        // like manager; getActivity throws unless the context is a FragmentActivity.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), new LinearLayoutManager(getActivity()).getOrientation());
        addItemDecoration(decoration);

        setLayoutManager(manager);
        setAdapter(adapter);
    }

    public void setPurchaseButtonListener(ItemVariationCellView.PurchaseButtonListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    private FragmentActivity getActivity() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity)context;
        }
        // Reached from setupList when the list was built with a context that is not a
        // FragmentActivity.
        throw new IllegalStateException("Need to instantiate with FragmentActivity");
    }

}
