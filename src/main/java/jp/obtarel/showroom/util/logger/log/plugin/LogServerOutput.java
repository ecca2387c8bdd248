package jp.obtarel.showroom.util.logger.log.plugin;

import com.b.a.c.a_2;
import com.b.a.c.b_2;
import com.google.gson.JsonArray;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.util.Logger;

/**
 * アプリログをサーバに送る
 */
public class LogServerOutput extends b_2 {

    /**
     * Retrofit callback for one upload; each outcome is reported to the result object passed to
     * emit.
     */
    private static class SendResponse implements Callback<ResultResponse> {
        final com.b.a.a.a_2 result_;
        final int logCount;

        public SendResponse(com.b.a.a.a_2 result, int logCount) {
            result_ = result;
            this.logCount = logCount;
        }

        @Override
        public void success(ResultResponse resultResponse, Response response) {
            result_.a();
            Logger.infof("[AppLog] Sent %d logs to server.", logCount);
        }

        @Override
        public void failure(RetrofitError e) {
            result_.b();
            Logger.errorf(e);
        }
    }

    @Override
    public String type() {
        return getClass().getName();
    }

    @Override
    public a_2 configure(a_2 config){
        // These limits are passed to the logging library as given; the same three values apply to
        // every batch this output sends.
        config.a(60 * 1000);
        config.b(100);
        config.c(3);
        return config;
    }

    @Override
    public void emit(JsonArray event, com.b.a.a.a_2 result) {
        // Captured now so the callback can report how many entries this request carried.
        int logCount = event.a();
        // The event's string form is the request body; the request runs asynchronously.
        JsonNetworkClient_.getInstance_(App_.getInstance()).getApi().sendNativeLog(event.toString(), new SendResponse(result, logCount));
    }
}
