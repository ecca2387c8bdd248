/*
 * Serializable holder of error details: message texts, an error type, a redirect URL and an
 * integer code.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import java.io.Serializable;

public class ErrorInfo implements Serializable {
    public String message;
    public String error_type;
    public String error_user_msg;
    public String redirect_url;
    public int code;
}
