/*
 * Lets the user pick a shop item from one category, fetching items in pages of pageSize. loadItems
 * sets the toolbar title and requests page 1. The response fills the list, sets an empty view, and
 * attaches a paging scroll listener when total exceeds 1. That listener fetches later pages with
 * the same category and page size and appends them. Each selection goes to the parent fragment,
 * which onAttach requires to implement ShopItemSelectListener.
 */
package app.shop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.net.ActivityApiCallback;
import app.net.AppConfigAccessor;
import dialogs.BaseFragment;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItems;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemCellView;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView;

import retrofit2.Call;
import retrofit2.Response;

public class ShopItemPickerFragment extends BaseFragment{
    /**
     * Nullable; hidden only through the null-checked hideLoadingIndicator.
     */
    public ProgressBar loadingIndicator;
    /**
     * Handed to the list in showItems, presumably shown when the list has no rows.
     */
    public TextView emptyView;

    public ApiParams apiParams;

    public Toolbar toolbar;
    public ShopItemListView itemList;

    /**
     * Shown as the toolbar title; must be set before loadItems.
     */
    public String title;
    /**
     * Filled from the first response and compared against page numbers in shouldLoadMore.
     */
    public int total;
    /**
     * Sent with every page request, first and later, so all pages use the same size.
     */
    public int pageSize;

    public ShopItemSelectListener listener;

    private void hideLoadingIndicator()
    {
        if (loadingIndicator != null)
        {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Requires toolbar bound; the back action assumes the parent is a CategoryDialogFragment with
     * a dialog.
     */
    private void setupToolbar()
    {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                ((CategoryDialogFragment)getParentFragment()).getDialog().onBackPressed();
            }
        });
    }

    /**
     * Returns immediately if the view is gone, so a late response is dropped.
     */
    private void showItems(ShopItems data)
    {
        if (itemList == null) return;

        total = data.total;
        itemList.setOnAddItemClickListener(new ShopItemCellView.OnAddItemClickListener(){
            @Override
            public void onItemSelected(final ShopItem item, final ApiParams params)
            {
                listener.onItemSelected(item, params);
            }
        });

        // With total 1 there is no footer and no scroll listener; with total 4 both are added.
        if (total > 1)
        {
            itemList.setIsFooterLoading(true);
            itemList.addOnScrollListener(new ShopItemPickerPagingListener(this,
                    (LinearLayoutManager)itemList.getLayoutManager()));
        }

        // The empty view is set after setup so it applies to the freshly loaded data.
        itemList.setup(apiParams, data);
        itemList.setEmptyView(emptyView);
        itemList.notifyDataChanged();
    }

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);

        // Enforces the parent contract; any other parent throws ClassCastException during attach,
        // so listener is non-null afterwards.
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ShopItemSelectListener)
        {
            listener = (ShopItemSelectListener)parentFragment;
        }
        else
        {
            throw new ClassCastException("親フラグメントにItemClickListenerを実装してください");
        }
    }

    /**
     * Always starts at page 1; apiParams must be non-null.
     */
    public void loadItems()
    {
        setupToolbar();
        // Fetches the API settings per call from the current activity rather than keeping a client
        // field.
        Call<ShopItems> call = AppConfigAccessor.getSettingsFor(getActivity()).getApi().fetchShopItemsByCategory(apiParams.getCategoryId(), 1, pageSize);

        call.enqueue(new ActivityApiCallback<ShopItems>(getActivity())
        {
            @Override
            public void onSuccess(final Call<ShopItems> call, final Response<ShopItems> response)
            {
                // Items are shown before the indicator is hidden; onFinished also hides it, which
                // is harmless if repeated.
                showItems(response.body());
                hideLoadingIndicator();
            }

            @Override
            public void onFinished(final Response<ShopItems> response)
            {
                hideLoadingIndicator();
            }
        });
    }

    /**
     * Appends further pages for the picker; hasMore stays true until disableLoadMore is called.
     */
    public static class ShopItemPickerPagingListener extends PagingScrollListener {
        private final ShopItemPickerFragment fragment;
        public boolean hasMore;

        public ShopItemPickerPagingListener(final ShopItemPickerFragment fragment,
                final LinearLayoutManager layoutManager)
        {
            super(layoutManager);
            this.fragment = fragment;
            hasMore = true;
        }

        /**
         * True once page is at or above total; with total 4, page 3 returns false and page 4
         * returns true.
         */
        @Override
        public boolean shouldLoadMore(final int page)
        {
            return page >= fragment.total;
        }

        @Override
        public void disableLoadMore()
        {
            hasMore = false;
        }

        /**
         * Uses the fragment's current category and pageSize, with a callback bound to this
         * listener.
         */
        @Override
        public void loadPage(final int page)
        {
            AppConfigAccessor.getSettingsFor(fragment.getActivity()).getApi()
                    .fetchShopItemsByCategory(fragment.apiParams.getCategoryId(), page, fragment.pageSize)
                    .enqueue(new ShopItemPickerPageCallback(this, fragment.getActivity()));
        }

        public class ShopItemPickerPageCallback extends ActivityApiCallback<ShopItems>
        {
            private final ShopItemPickerPagingListener pagingListener;

            public ShopItemPickerPageCallback(final ShopItemPickerPagingListener pagingListener,
                                       final Activity activity)
            {
                super(activity);
                this.pagingListener = pagingListener;
            }

            @Override
            public void onSuccess(final Call<ShopItems> succCall, final Response<ShopItems> succResponse) {
                // Ignores the page if the fragment's list view has been destroyed meanwhile.
                if (pagingListener.fragment.itemList != null) {
                    pagingListener.fragment.itemList.addItems(succResponse.body());
                    // The footer keeps showing loading until hasMore turns false.
                    pagingListener.fragment.itemList.setIsFooterLoading(pagingListener.hasMore);
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment; receives the picked item with the list's params.
     */
    public interface ShopItemSelectListener
    {
        void onItemSelected(ShopItem item, ApiParams params);
    }
}
