package jp.obtarel.showroom.net.value;

/**
 * エラーレスポンス
 */
public class ErrorResponse extends JsonResponse {
    public String error; // short error type code
    public String msg;   // detailed error msg
    public String captcha_url;

    /**
     * An empty error string counts as no error, the same as null.
     */
    @Override
    public boolean hasError() { return error != null && !error.isEmpty(); }
    /**
     * Falls back to the short error code when msg is null. An empty msg is returned as it is.
     */
    public String errorMessage() { return msg != null ? msg : error; } // error message string.
    public boolean requireInputCaptcha() { return captcha_url != null && !captcha_url.isEmpty(); }
}
