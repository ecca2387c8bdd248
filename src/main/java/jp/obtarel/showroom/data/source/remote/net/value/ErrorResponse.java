/*
 * Response base that reports an error when the error string is non-empty, and asks for captcha
 * input when captcha_url is non-empty.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class ErrorResponse extends JsonResponse {

    public String error;
    public String captcha_url;
    public String msg;

    /**
     * @return msg, or error when msg is null
     */
    public String errorMessage() {
        return msg != null ? msg : error;
    }

    @Override
    public boolean hasError() {
        // An empty string counts as no error, the same as null.
        return error != null && !error.isEmpty();
    }

    public boolean requireInputCaptcha() {
        return captcha_url != null && !captcha_url.isEmpty();
    }
}
