/*
 * Unchecked exception holding either an HTTP error response or a request together with the
 * IOException it failed with. Only the fields set by the constructor used are non-null.
 */
package jp.obtarel.showroom.data.source.remote.net;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

// wraps either a response or a request that failed with an IOException
public class NetworkException extends RuntimeException {
    public Request request;
    public IOException ioException;
    public Response errorResponse;

    public NetworkException(Response errorResponse) {
        this.errorResponse = errorResponse;
    }

    public NetworkException(Request request, IOException ioException) {
        this.request = request;
        this.ioException = ioException;
    }

    /**
     * Prefers the response. Otherwise the IOException text, " / ", then the request are printed.
     * If neither case applies, Throwable's default text is used.
     */
    @Override
    public String toString() {
        if (errorResponse != null) {
            return "NetworkException : " + errorResponse.toString();
        } else if (request != null && ioException != null) {
            return ioException.toString() + " / " + request.toString();
        } else {
            return super.toString();
        }
    }
}
