/*
 * Retrofit interface for two logging calls. One is a form-encoded POST carrying a JSON log under
 * log_json. The other is a GET passing a timestamp and a message as the query parameters t and
 * msg.
 */
package app.net;

import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TrackingApi {

    @FormUrlEncoded
    @POST("/api/tracking/app_native_log")
    Call<Void> sendNativeLog(@Field("log_json") String logJson);

    @GET("/tracker/log")
    Call<ResultResponse> sendTrackerLog(@Query("t") String timestamp, @Query("msg") String message);

}
