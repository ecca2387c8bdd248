package jp.obtarel.showroom.net;

import com.c.b.aj;
import com.c.b.am;
import com.c.b.ao;
import com.c.b.z;

import java.io.IOException;

/**
 * Built either from a response or from a request plus IOException. The other fields stay null.
 */
public class NetworkException extends RuntimeException {
    am response;
    aj request;
    IOException exception;

    public NetworkException(am response) {
        this.response = response;
    }

    public NetworkException(aj request, IOException exception) {
        this.request = request;
        this.exception = exception;
    }

    /**
     * Returns -1 when built from a request with no response.
     */
    public int getStatusCode() {
        return  response != null ? response.c() : -1;
    }

    /**
     * Returns null when there is no response or reading the body throws an IOException.
     */
    public byte[] getData() {
        byte[] buf = null;

        try {
            if (response != null) {
                buf = response.h().e();
            }
        } catch (IOException e) {
        }

        return buf;
    }

    public ao getBody() {
        return response != null ? response.h() : null;
    }

    public z getHeaders() {
        return response  != null? response.g() : null;
    }

    @Override
    public String toString() {
        // A response takes precedence over the request and exception pair.
        if (response != null) {
            return "NetworkException : " + response.toString();
        } else if (request != null && exception != null) {
            return exception.toString() + " / " + request.toString();
        }

        return super.toString();
    }
}
