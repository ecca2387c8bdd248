package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * Batch API のerrors内の個別要素についての情報
 * @see BatchApiResponse
 */
public class ErrorInfo implements Serializable {
    /**
     * One element of BatchApiResponse.errors. handleError toasts error_user_msg and logs message.
     */
    public int code;
    public String message;
    public String error_user_msg;
}
