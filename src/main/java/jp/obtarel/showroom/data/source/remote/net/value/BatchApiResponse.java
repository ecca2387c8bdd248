/*
 * Base for batch results; the status code stays 0 unless the payload sets it.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class BatchApiResponse extends ApiResponse {
    public int JSON_RPC_HTTP_STATUS_CODE = 0;
}
