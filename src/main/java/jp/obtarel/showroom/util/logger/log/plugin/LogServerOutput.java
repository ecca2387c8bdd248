/*
 * Batches app log events through Puree's buffered output and uploads each batch to the server as
 * one JSON array string. Puree calls configure to set the batching rules, then calls emit with a
 * batch and an AsyncResult. SendResponse reports the Retrofit outcome back through that result, so
 * Puree knows whether the batch was delivered.
 */
package jp.obtarel.showroom.util.logger.log.plugin;

import com.cookpad.puree.async.AsyncResult;
import com.cookpad.puree.outputs.OutputConfiguration;
import com.cookpad.puree.outputs.PureeBufferedOutput;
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
public class LogServerOutput extends PureeBufferedOutput {

    /**
     * Retrofit callback for one upload; it keeps the batch size only for the success log line.
     */
    private static class SendResponse implements Callback<ResultResponse> {
        final AsyncResult result_;
        final int logCount;

        public SendResponse(AsyncResult result, int logCount) {
            result_ = result;
            this.logCount = logCount;
        }

        @Override
        public void success(ResultResponse resultResponse, Response response) {
            // success tells Puree the batch was delivered, while fail() in failure leaves it for
            // Puree to retry, up to the configured retry count.
            result_.success();
            Logger.infof("[AppLog] Sent %d logs to server.", logCount);
        }

        @Override
        public void failure(RetrofitError e) {
            result_.fail();
            Logger.errorf(e);
        }
    }

    @Override
    public String type() {
        return getClass().getName();
    }

    @Override
    public OutputConfiguration configure(OutputConfiguration config){
        // 60 * 1000 = 60000 ms, so buffered logs are flushed about once a minute, and each emit
        // carries at most 100 logs.
        config.setFlushIntervalMillis(60 * 1000);
        config.setLogsPerRequest(100);
        config.setMaxRetryCount(3);
        return config;
    }

    @Override
    public void emit(JsonArray event, AsyncResult result) {
        // The size is taken from the array before it is serialized, so the success message can
        // report it.
        int logCount = event.size();
        JsonNetworkClient_.getInstance_(App_.getInstance()).getApi().sendNativeLog(event.toString(), new SendResponse(result, logCount));
    }
}
