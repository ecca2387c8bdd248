package jp.obtarel.showroom.data.source.remote.net;

import java.io.IOException;

import u50.b0_2;
import u50.d0_2;

// wraps either a response or a request that failed with an IOException
public class NetworkException extends RuntimeException {
    public b0_2 request;
    public IOException ioException;
    public d0_2 errorResponse;

    public NetworkException(d0_2 errorResponse) {
        this.errorResponse = errorResponse;
    }

    public NetworkException(b0_2 request, IOException ioException) {
        this.request = request;
        this.ioException = ioException;
    }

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
