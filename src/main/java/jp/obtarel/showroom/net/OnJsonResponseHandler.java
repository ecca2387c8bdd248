/*
 * Adds onInvalid to the success and failure callbacks; it receives an ErrorResponse when a JSON
 * response is invalid.
 */
package jp.obtarel.showroom.net;

import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.JsonResponse;

public interface OnJsonResponseHandler<Res extends JsonResponse> extends OnResponseHandler<Res> {
    public void onInvalid(ErrorResponse errorResponse);
}
