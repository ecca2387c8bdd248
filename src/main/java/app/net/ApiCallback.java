/*
 * Base Retrofit callback that sorts each HTTP outcome into onSuccess or onFinished. Three cases go
 * through ApiClient's toast-and-log helpers and then onFinished: transport failures, non-2xx
 * replies, and 2xx bodies that are an ErrorResponse reporting hasError(). Only a clean 2xx body
 * reaches onSuccess, and that path does not also call onFinished.
 */
package app.net;

import jp.obtarel.showroom.data.source.remote.net.value.ErrorResponse;

import analytics.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    public String errorMessage;
    /**
     * When true, failures toast errorMessage instead of the localized network-error text.
     */
    public boolean showErrorMessage = false;

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public void onFinished(Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        AppLogger.logError(t);
        if (showErrorMessage) {
            ApiClient.reportFailure(call.request(), t, errorMessage);
        } else {
            ApiClient.reportFailureDefault(call.request(), t);
        }
        onFinished(null);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            T raw = response.body();
            if (raw instanceof ErrorResponse
                    && ((ErrorResponse) raw).hasError()) {
                ApiClient.handleErrorResponse(response);
                onFinished(response);
            } else {
                // Success
                onSuccess(call, response);
            }
        } else {
            ApiClient.handleErrorResponse(response);
            onFinished(response);
            // Error
        }
    }
}
