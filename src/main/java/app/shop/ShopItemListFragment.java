/*
 * Shows a category's shop items in a list and fetches further pages as the user scrolls. The first
 * page is requested when loadItems runs. Its response fills the list, adds a header cell, and
 * attaches a paging scroll listener when total exceeds 1. Item picks and header-cell clicks are
 * forwarded to the parent fragment, which onAttach requires to implement ShopItemClickListener.
 * The paging listener reads the fragment's apiClient, apiParams and total fields and appends each
 * later page to the same list view.
 */
package app.shop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.net.ActivityApiCallback;
import app.net.ApiClient;
import app.net.AppConfigAccessor;
import app.util3.AndroidUtils;
import dialogs.BaseFragment;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItems;
import jp.obtarel.showroom.feature.room.menu.shop.CategoryHeaderCellView;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemCellView;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView;

import retrofit2.Call;
import retrofit2.Response;

public class ShopItemListFragment extends BaseFragment implements CategoryHeaderCellView.OnCellClickListener
{
    /**
     * May be null (no view bound); hideLoadingIndicator checks for that.
     */
    public ProgressBar loadingIndicator;

    /**
     * Must be set before loadItems, which reads its category id without a null check.
     */
    public ApiParams apiParams;
    /**
     * Resolved once, when the fragment object is constructed.
     */
    public ApiClient apiClient = AppConfigAccessor.getSettings();

    public Toolbar toolbar;
    public ShopItemListView itemList;

    /**
     * Taken from the first page's response and compared against page numbers by the paging
     * listener.
     */
    public int total;
    /**
     * Set in onAttach; non-null after a successful attach.
     */
    public ShopItemClickListener listener;

    public final void hideLoadingIndicator()
    {
        if (loadingIndicator != null)
        {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Needs toolbar bound, and the close action assumes the parent fragment is a
     * CategoryDialogFragment with a live dialog.
     */
    private void setupToolbar()
    {
        toolbar.setTitle(AndroidUtils.getLocalizedString(R.string.L_ADD_ITEM));
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                ((CategoryDialogFragment)getParentFragment()).getDialog().onBackPressed();
            }
        });
    }

    /**
     * Exits early when the view has been destroyed, so a response arriving late is ignored.
     */
    public final void showItems(ShopItems data)
    {
        if (itemList == null) return;
        CategoryHeaderCellView headerCellView = new CategoryHeaderCellView(getContext(), null, 0);
        headerCellView.setOnCellClickListener(this);
        itemList.setHeaderView(headerCellView);
        total = data.total;
        itemList.setOnAddItemClickListener(new ShopItemCellView.OnAddItemClickListener(){
            @Override
            public void onItemSelected(final ShopItem item, final ApiParams params)
            {
                listener.onItemSelected(item, params);
            }
        });

        // Paging is attached only for more than one page; for example, total 1 shows no loading
        // footer and adds no scroll listener, while total 3 shows the footer and adds a listener.
        if (total > 1)
        {
            itemList.setIsFooterLoading(true);
            itemList.addOnScrollListener(new ShopItemListPagingListener(this,
                    (LinearLayoutManager)itemList.getLayoutManager()));
        }

        // setup receives the whole first response; notifyDataChanged then redraws the list.
        itemList.setup(apiParams, data);
        itemList.notifyDataChanged();
    }

    /**
     * Header-cell clicks ask the parent to reload with the same params.
     */
    @Override
    public void onCellClick() {
        listener.onReload(apiParams);
    }

    /**
     * Fails fast with ClassCastException when the parent fragment does not implement
     * ShopItemClickListener, so the listener is never left null after attach.
     */
    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);

        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ShopItemClickListener)
        {
            listener = (ShopItemClickListener)parentFragment;
        }
        else
        {
            throw new ClassCastException("親フラグメントにItemClickListenerを実装してください");
        }
    }

    /**
     * Always requests page 1; later pages come from ShopItemListPagingListener.
     */
    public void loadItems()
    {
        setupToolbar();
        Call<ShopItems> call = apiClient.getApi().fetchItemsForOwner(apiParams.getCategoryId(), 1);

        // Hiding runs in both onSuccess and onFinished; repeated calls are harmless because
        // hideLoadingIndicator only sets GONE.
        call.enqueue(new ActivityApiCallback<ShopItems>(getActivity())
        {
            @Override
            public void onSuccess(final Call<ShopItems> call, final Response<ShopItems> response)
            {
                hideLoadingIndicator();
                // Uses the response body directly; showItems reads data.total, so a null body
                // would throw there.
                showItems(response.body());
            }

            @Override
            public void onFinished(final Response<ShopItems> response)
            {
                hideLoadingIndicator();
            }
        });
    }

    /**
     * Appends later pages to the fragment's list; hasMore starts true and only disableLoadMore
     * turns it off.
     */
    public static class ShopItemListPagingListener extends PagingScrollListener {
        private final ShopItemListFragment fragment;
        public boolean hasMore;

        public ShopItemListPagingListener(final ShopItemListFragment fragment,
                final LinearLayoutManager layoutManager)
        {
            super(layoutManager);
            this.fragment = fragment;
            hasMore = true;
        }

        /**
         * True once the requested page reaches total; with total 3, page 2 gives false and page 3
         * gives true.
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
         * Requests the given page for the same category through the fragment's shared apiClient.
         */
        @Override
        public void loadPage(final int page)
        {
            fragment.apiClient.getApi()
                    .fetchItemsForOwner(fragment.apiParams.getCategoryId(), page)
                    .enqueue(new ShopItemListPageCallback(this, fragment.getActivity()));
        }

        public class ShopItemListPageCallback extends ActivityApiCallback<ShopItems>
        {
            private final ShopItemListPagingListener pagingListener;

            public ShopItemListPageCallback(final ShopItemListPagingListener pagingListener,
                                     final Activity activity)
            {
                super(activity);
                this.pagingListener = pagingListener;
            }

            @Override
            public void onSuccess(final Call<ShopItems> succCall, final Response<ShopItems> succResponse) {
                // Skips appending if the fragment's view was destroyed while the request was in
                // flight.
                if (pagingListener.fragment.itemList != null) {
                    pagingListener.fragment.itemList.addItems(succResponse.body());
                    // The footer keeps loading until disableLoadMore has set hasMore to false.
                    pagingListener.fragment.itemList.setIsFooterLoading(pagingListener.hasMore);
                }
            }
        }
    }

    /**
     * Implemented by the parent fragment; onItemSelected receives the tapped item with the list's
     * params, and onReload receives the current params.
     */
    public interface ShopItemClickListener
    {
        void onItemSelected(ShopItem item, ApiParams params);
        void onReload(ApiParams params);
    }
}
