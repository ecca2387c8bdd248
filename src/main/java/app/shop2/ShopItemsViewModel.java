/*
 * Keeps the shop items of one category in LiveData, fetches them by category key and lets callers
 * add or remove entries locally. getItemsFor decides when to refetch, fetchItems drives the
 * loading flag around the request, and addItem and removeItem edit the current list in place and
 * republish it.
 */
package app.shop2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import jp.obtarel.showroom.data.source.remote.net.value.ShopItem;
import jp.obtarel.showroom.data.source.remote.net.value.ShopItems;

import analytics.AppLogger;

import app.net.ApiCallback;
import app.net.AppConfigAccessor;

import retrofit2.Call;
import retrofit2.Response;

public class ShopItemsViewModel extends AndroidViewModel {

    public static final String TAG = "b";

    public MutableLiveData<ShopItems> items;
    public String currentId;
    public MutableLiveData<Boolean> loading;

    public ShopItemsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        AppLogger.logInfo(TAG, "onCleared");
    }

    /**
     * Requires items to exist, so call getItemsFor or setItems first. An item whose id matches one
     * already in the list is ignored and observers are not notified; otherwise it goes to the
     * front, so ids [3,4] plus 9 give [9,3,4].
     */
    public void addItem(ShopItem item) {
        ShopItems itemList = items.getValue();
        if (itemList != null) {
            boolean contains = false;
            for (ShopItem shopItem : itemList.items) {
                if (shopItem.id == item.id) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                itemList.items.add(0, item);
                items.setValue(itemList);
            }
        }
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    /**
     * Refetches when nothing is cached or the category differs; switching categories replaces the
     * LiveData, so observers of the old one get no further updates.
     */
    public LiveData<ShopItems> getItemsFor(@NonNull String categoryId) {
        if (items == null || currentId == null || !currentId.equals(categoryId)) {
            items = new MutableLiveData<>();
            currentId = categoryId;
            fetchItems(categoryId);
        }

        return items;
    }

    public final void fetchItems(String currentId) {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        loading.setValue(true);
        // The request uses the currentId field, which getItemsFor sets before calling.
        Call<ShopItems> call = AppConfigAccessor.getSettingsFor(getApplication()).getApi().fetchShopItemsByUrlKey(this.currentId);
        call.enqueue(new ApiCallback<ShopItems>() {
            @Override
            public void onFinished(Response<ShopItems> bodyResponse) {
                hideLoading();
            }

            @Override
            public void onSuccess(Call<ShopItems> call, Response<ShopItems> response) {
                items.setValue(response.body());
                hideLoading();
            }
        });
    }

    public void removeItem(int itemId) {
        ShopItems itemList = items.getValue();
        if (itemList != null) {
            ArrayList<ShopItem> shopItems = itemList.items;
            for (int i = 0; i < shopItems.size(); i++) {
                ShopItem shopItem = shopItems.get(i);
                if (shopItem.id == itemId) {
                    shopItems.remove(shopItem);
                    // Steps back so the element that shifted into index i is checked too; for ids
                    // [5,5,7], removing 5 leaves [7].
                    i--;
                }
            }
            // Observers are notified even when no item matched.
            items.setValue(itemList);
        }
    }

    private void hideLoading() {
        loading.setValue(false);
    }

    /**
     * Sets data without a request and leaves currentId unchanged, so a later getItemsFor with a
     * different id, or while currentId is null, replaces this value.
     */
    public void setItems(ShopItems items) {
        if (this.items == null) {
            this.items = new MutableLiveData<>();
        }
        this.items.setValue(items);
    }
}
