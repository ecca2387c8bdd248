/*
 * Pairs the static error reporting used by ApiCallback with a thin instance wrapper around
 * ApiClient2. The static helpers turn a failed response or throwable into toasts and log entries.
 * They prefer messages the server supplied and fall back to a localized network-error string. The
 * instance side hands out the Retrofit API interfaces held by ApiClient2. It also sends requests
 * by prefixing a path with the current API base URL from ServerConfig.
 */
package app.net;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import analytics.AppLogger;

import app.di2.AppHolder;

import app.util3.AndroidUtils;
import app.util3.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ApiResponse;
import jp.obtarel.showroom.data.source.remote.net.value.ErrorInfo;
import jp.obtarel.showroom.data.source.remote.net.value.ErrorResponse;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;

import retrofit2.Response;
import okhttp3.Request;

public class ApiClient {

    public ApiClient2 client;

    public static void handleErrorResponse(Response<?> response) {
        String defaultUserMsg = AndroidUtils.getLocalizedString(R.string.L_NETWORK_ERROR_MSG);
        showErrors(response, defaultUserMsg);
    }

    /**
     * Shows the server's own messages when it can find them. An ErrorResponse body gives one
     * toast. Otherwise the error body is parsed with Jackson as ApiResponse, giving one toast per
     * entry in errors, or the top-level message when errors is null. Any message shown sets
     * hasMessage, which suppresses the default toast below.
     */
    public static void showErrors(Response<?> response, String defaultUserMsg) {
        boolean hasMessage = false;
        try {
            AppLogger.logBreadcrumb("handleError of " + response.raw().request().url());

            if (response.body() instanceof ErrorResponse) {
                ErrorResponse r = (ErrorResponse) response.body();
                ToastUtils.showToast(r.errorMessage());
                AppLogger.logObject(response.raw().request().url() + ":" + r.errorMessage());
                hasMessage = true;
            } else {
                // A parse failure lands in the catch blocks below and leaves hasMessage false, so
                // the default message is still shown.
                ApiResponse r = AppHolder.getApp().getObjectMapper().readValue(response.errorBody().bytes(), ApiResponse.class);
                if (r != null && r.errors != null) {
                    for (ErrorInfo info : r.errors) {
                        ToastUtils.showToast(info.error_user_msg);
                        AppLogger.logObject(response.raw().request().url() + ":" + info.message);
                        hasMessage = true;
                    }
                } else if (r != null && r.message != null) {
                    ToastUtils.showToast(r.message);
                    AppLogger.logObject(response.raw().request().url() + ":" + r.message);
                    hasMessage = true;
                }
            }
        } catch (RuntimeException e) {
            // ignored; the default message below is used instead
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With no server message, the default text is toasted unless it is null or empty. The body
        // or error body is then logged for diagnosis.
        if (!hasMessage) {
            if (defaultUserMsg == null || defaultUserMsg.isEmpty()) {
                // no UI feedback.
            } else {
                ToastUtils.showToast(defaultUserMsg);
            }
            if (response.body() != null) {
                AppLogger.logObject(response.body());
            } else if (response.errorBody() != null) {
                AppLogger.logObject(response.errorBody().byteStream());
            }
        }
    }

    public static void reportFailureDefault(Request request, Throwable throwable) {
        String defaultUserMsg = AndroidUtils.getLocalizedString(R.string.L_NETWORK_ERROR_MSG);
        reportFailure(request, throwable, defaultUserMsg);
    }

    /**
     * Unlike showErrors, this always toasts the given text, whatever the throwable, and logs it
     * next to the request URL.
     */
    public static void reportFailure(Request request, Throwable throwable, String defaultUserMsg) {
        ToastUtils.showToast(defaultUserMsg);
        AppLogger.logObject(request.url() + ":" + defaultUserMsg);
        throwable.printStackTrace();
    }

    public ApiClient(ApiClient2 client) {
        this.client = client;
    }

    public ShowroomApi getApi() {
        return client.getShowroomApi();
    }

    public TrackingApi getTrackingApi() {
        return client.getTrackingApi();
    }

    /**
     * The absolute URL is built on each call, so a server switch in ServerConfig applies to the
     * next request; "/fan_room/online_polling" becomes getApiBaseUrl() followed by that path.
     */
    public void request(String subPath, Map<String, String> query, final Class clazz, final ResultCallback result) {
        String url = ServerConfig.getApiBaseUrl() + subPath;
        client.send(url, query, clazz, result);
    }

    /**
     * The token is sent as the only entry, under the name "token".
     */
    public void registerPushToken(String token, final ErrorAwareCallback<ResultResponse> callback) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", token);
        request("/notification/register_token_android", parameter, ResultResponse.class, callback);
    }

    /**
     * The fan-room status calls send no parameters and pass null for the query map.
     */
    public void notifyRoomOffline(final ErrorAwareCallback<ResultResponse> callback) {
        request("/fan_room/room_owner_offline", null, ResultResponse.class, callback);
    }

    public void notifyRoomOnline(final ErrorAwareCallback<ResultResponse> callback) {
        request("/fan_room/room_owner_online", null, ResultResponse.class, callback);
    }

    public void sendOnlinePolling(final ErrorAwareCallback<ResultResponse> callback) {
        request("/fan_room/online_polling", null, ResultResponse.class, callback);
    }

}
