package jp.obtarel.showroom.net.value;

/**
 * バッチ API のレスポンス
 *
 */
public class BatchApiResponse
extends ApiResponse
{
    /**
     * Holds the status of a single call within a batch. The upper-case name is the key itself, so
     * it must stay spelled exactly like this.
     */
    public int JSON_RPC_HTTP_STATUS_CODE;
}
