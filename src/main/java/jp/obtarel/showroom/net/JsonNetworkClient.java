/*
 * Sends the app's server calls and reports their errors. Each endpoint method builds a form
 * parameter map or a query string and passes it to get or post. Those prefix the server URL and
 * hand the request, the class to parse into and the handler to jsonNetworking, which calls the
 * handler back later. handleError turns a Retrofit failure into error toasts and log lines. getApi
 * and setApi forward to the Retrofit interface that jsonNetworking holds.
 */
package jp.obtarel.showroom.net;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.value.ApiResponse;
import jp.obtarel.showroom.net.value.BadReportResponse;
import jp.obtarel.showroom.net.value.ErrorInfo;
import jp.obtarel.showroom.net.value.LoginResponse;
import jp.obtarel.showroom.net.value.PostTalkResponse;
import jp.obtarel.showroom.net.value.PostTweetResponse;
import jp.obtarel.showroom.net.value.ProcessReceiptResponse;
import jp.obtarel.showroom.net.value.Region;
import jp.obtarel.showroom.net.value.RegionsResponse;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.net.value.RoomData;
import jp.obtarel.showroom.net.value.ShowGold;
import jp.obtarel.showroom.net.value.TalkData;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JsonNetworkClient {
    /**
     * Assigned by JsonNetworkClient_.init_. Every request method, getApi and setApi go through it,
     * so the client cannot be used before that assignment.
     */
    protected JsonNetworking jsonNetworking;
    protected App app;

    public void setApi(SRApi api) {
        jsonNetworking.setApi(api);
    }

    public SRApi getApi() {
        return jsonNetworking.getApi();
    }

    public void handleError(RetrofitError err) {
        handleError(err, CommonUtil.str(R.string.unknown_error));
    }

    /**
     * The response body is checked in order of precedence. A non-null errors list gives one toast
     * and one log line per entry, and message is then ignored. Failing that, message is used, and
     * failing both, defaultStr is shown and the whole error is logged. For example, a body with
     * two error entries and a message shows two toasts. Any RuntimeException thrown while
     * converting, showing or logging is caught here, so reporting an error never throws back into
     * the caller's failure path.
     */
    public void handleError(RetrofitError err, String defaultStr) {
        try {
            Logger.leaveBreadcrumb("handleError of " + err.getUrl());
            ApiResponse res = (ApiResponse) err.getBodyAs(ApiResponse.class);
            if (res != null && res.errors != null) {
                for (ErrorInfo errInfo : res.errors) {
                    UiUtil.showErrorToast(errInfo.error_user_msg);
                    Logger.errorf(err.getUrl() + ":" + errInfo.message);
                }
            } else if (res != null && res.message != null) {
                UiUtil.showErrorToast(res.message);
                Logger.errorf(err.getUrl() + ":" + res.message);
            } else {
                UiUtil.showErrorToast(defaultStr);
                Logger.errorf(err);
            }
        } catch (RuntimeException ignore) {
            // failures while reporting an error are ignored
        }
    }

    public void logout(OnJsonResponseHandler<ResultResponse> onResponse) {
        // With null params, JsonNetworking.post sends a POST with an empty body.
        post("/user/logout_api", null, ResultResponse.class, onResponse);
    }

    public void forgotAccount(String mailAddress, OnJsonResponseHandler<LoginResponse> onResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("mail_address", mailAddress);
        // This is the only endpoint here that adds a CSRF token, which comes from NetworkUtil.
        params.put("csrf_token", NetworkUtil.getCsrfToken());

        post("/user/forget_mail_send", params, LoginResponse.class, onResponse);
    }

    public void getProductList(Callback<ShowGold[]> callback) {
        getApi().getGooglePlayProducts(callback);
    }

    public void processReceipt(String data, String signedData, boolean isRecovering, OnJsonResponseHandler<ProcessReceiptResponse> onResponse) {
        Map<String, String> params = new HashMap<>();

        // The boolean goes out as the string "1" for true or "0" for false.
        params.put("recovery", isRecovering ? "1" : "0");
        params.put("data", data);
        params.put("signature", signedData);

        post("/in_app_billing/process_receipt", params, ProcessReceiptResponse.class, onResponse);
    }

    public void postTweet(int roomId, String msg, OnJsonResponseHandler<PostTweetResponse> onResponse) {
        Map<String, String> params = new HashMap<>();

        params.put("room_id", String.valueOf(roomId));
        params.put("twitter_text", msg);

        post("/social/twitter/post_tweet", params, PostTweetResponse.class, onResponse);
    }

    public void registerToken(String token, final OnJsonResponseHandler<ResultResponse> onResponse) {
        Map<String, String> params = new HashMap<>();

        params.put("token", token);

        post("/notification/register_token_android", params, ResultResponse.class, onResponse);
    }

    /**
     * The handler type is OnResponseHandler, and the parsed result is an array rather than a
     * ResultResponse. So JsonNetworking.send never takes the onInvalid branch for this call.
     */
    public void getTalkList(String roomId, String lastChatId, final OnResponseHandler<TalkData[]> onResponse) {
        String url = "/fan_room/get_talk_list?room_id=" + roomId;

        // Without lastChatId the parameter is left off. Room "12" with last chat "99" gives
        // "/fan_room/get_talk_list?room_id=12&last_chat_id=99", and with null it gives
        // "/fan_room/get_talk_list?room_id=12".
        if (lastChatId != null)
            url += "&last_chat_id=" + lastChatId;

        get(url, TalkData[].class, onResponse);
    }

    public void getRoomData(String roomId, final OnJsonResponseHandler<RoomData> onResponse) {
        String url = "/fan_room/get_room_data?room_id=" + roomId;
        get(url, RoomData.class, onResponse);
    }

    public void sendMessage(String roomId, String msg, final OnJsonResponseHandler<PostTalkResponse> onResponse) {
        Map<String, String> params = new HashMap<>();

        params.put("room_id", roomId);
        params.put("msg", msg);

        post("/fan_room/post_talk", params, PostTalkResponse.class, onResponse);
    }

    public void reportBadMessage(String roomId, String chatId, final OnJsonResponseHandler<BadReportResponse> onResponse){
        Map<String, String> params = new HashMap<>();

        params.put("room_id", roomId);
        params.put("chat_id", chatId);

        post("/fan_room/bad_report", params, BadReportResponse.class, onResponse);
    }

    public void sendUserOnline(final OnJsonResponseHandler<ResultResponse> onResponse) {
        post("/fan_room/online_polling", null, ResultResponse.class, onResponse);
    }

    public void sendOwnerOnline(final OnJsonResponseHandler<ResultResponse> onResponse) {
        post("/fan_room/room_owner_online", null, ResultResponse.class, onResponse);
    }

    public void sendOwnerOffline(final OnJsonResponseHandler<ResultResponse> onResponse) {
        post("/fan_room/room_owner_offline", null, ResultResponse.class, onResponse);
    }

    public void getRegions(OnJsonResponseHandler<RegionsResponse> onResponse) {
        get("/api/regions", RegionsResponse.class, onResponse);
    }

    public void setRegion(Region region, OnJsonResponseHandler<RegionsResponse> onResponse) {
        Map<String, String> params = new HashMap<>();
        // If region.name is null, JsonNetworking.post skips the entry and sends an empty body.
        params.put("region", region.name);
        post("/content_region", params, RegionsResponse.class, onResponse);
    }




    /**
     * apiPath is appended to the server URL as is, which is why the endpoint paths above start
     * with "/".
     */
    public void get(String apiPath, final Class resClass, final OnResponseHandler onResponse) {
        jsonNetworking.get(ServerConfig.getServerURL() + apiPath, resClass, onResponse);
    }


    public void post(String apiPath, final Map<String, String> params, final Class resClass, final OnResponseHandler onResponse) {
        jsonNetworking.post(ServerConfig.getServerURL() + apiPath, params, resClass, onResponse);
    }

    /**
     * The external variants use the URL unchanged, with no server prefix.
     */
    public void getExternal(String externalURL, final Class resClass, final OnResponseHandler onResponse) {
        jsonNetworking.get(externalURL, resClass, onResponse);
    }


    public void postExternal(String externalURL, final Map<String, String> params, final Class resClass, final OnResponseHandler onResponse) {
        jsonNetworking.post(externalURL, params, resClass, onResponse);
    }

    /**
     * A shared Retrofit callback for calls whose success result is not needed. A failure goes to
     * handleError with the unknown_error string.
     */
    Callback<Response> defaultResponseCallback = new Callback<Response>() {
        @Override
        public void success(Response result, Response response) {
            // no op
        }

        @Override
        public void failure(RetrofitError error) {
            handleError(error);
        }
    };

    public Callback<Response> getDefaultResponseCallback() {
        return defaultResponseCallback;
    }
}
