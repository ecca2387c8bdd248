/*
 * Extends ResultCallback with onError, which ApiClient2 calls instead of onSuccess when a parsed
 * ResultResponse reports hasError().
 */
package app.net;

import jp.obtarel.showroom.data.source.remote.net.value.ErrorResponse;
import jp.obtarel.showroom.data.source.remote.net.value.JsonResponse;

public interface ErrorAwareCallback<Res extends JsonResponse> extends ResultCallback<Res> {
    void onError(ErrorResponse error);
}
