/*
 * An unchecked exception that holds one of two things: a response whose status was not successful,
 * or a request that failed with an IOException. The accessors return -1 or null when there is no
 * response. toString describes whichever of the two is present.
 */
package jp.obtarel.showroom.net;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.Headers;

import java.io.IOException;

public class NetworkException extends RuntimeException {
    Response response;
    Request request;
    IOException exception;

    public NetworkException(Response response) {
        this.response = response;
    }

    public NetworkException(Request request, IOException exception) {
        this.request = request;
        this.exception = exception;
    }

    public int getStatusCode() {
        return  response != null ? response.code() : -1;
    }

    /**
     * Reading the bytes consumes the response body stream, so this should be called once. An
     * IOException while reading gives null.
     */
    public byte[] getData() {
        byte[] buf = null;

        try {
            if (response != null) {
                buf = response.body().bytes();
            }
        } catch (IOException e) {
        }

        return buf;
    }

    public ResponseBody getBody() {
        return response != null ? response.body() : null;
    }

    public Headers getHeaders() {
        return response  != null? response.headers() : null;
    }

    @Override
    public String toString() {
        if (response != null) {
            return "NetworkException : " + response.toString();
        } else if (request != null && exception != null) {
            return exception.toString() + " / " + request.toString();
        }

        return super.toString();
    }
}
