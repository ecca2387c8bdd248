/*
 * Holds the shop's item categories as LiveData and fetches them over the app's API. The first
 * getItemCategories call creates the LiveData and starts a request; loading goes true before the
 * call and false when the callback finishes or succeeds.
 */
package app.shop2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.obtarel.showroom.data.source.remote.net.value.ItemCategories;

import analytics.AppLogger;

import app.net.ApiCallback;
import app.net.AppConfigAccessor;

import retrofit2.Call;
import retrofit2.Response;

public class ItemCategoriesViewModel extends AndroidViewModel {

    public static final String TAG = ItemCategoriesViewModel.class.getSimpleName();

    public MutableLiveData<ItemCategories> categories;
    public MutableLiveData<Boolean> loading;

    public ItemCategoriesViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        AppLogger.logInfo(TAG, "onCleared");
    }

    /**
     * Later calls return the same LiveData without refetching.
     */
    public LiveData<ItemCategories> getItemCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
            loadItemCategories();
        }

        return categories;
    }

    /**
     * Creates loading if missing so hideLoading never sees null; categories must already exist,
     * which getItemCategories ensures before calling here.
     */
    public final void loadItemCategories() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        loading.setValue(true);
        Call<ItemCategories> call = AppConfigAccessor.getSettingsFor(getApplication()).getApi().fetchEcCategories();
        call.enqueue(new ApiCallback<ItemCategories>() {
            @Override
            public void onFinished(Response<ItemCategories> bodyResponse) {
                hideLoading();
            }

            @Override
            public void onSuccess(Call<ItemCategories> call, Response<ItemCategories> response) {
                // A null body is stored as-is, so observers must handle null categories.
                categories.setValue(response.body());
                hideLoading();
            }
        });
    }

    public final void hideLoading() {
        loading.setValue(false);
    }
}
