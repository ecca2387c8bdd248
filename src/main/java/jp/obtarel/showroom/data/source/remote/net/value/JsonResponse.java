/*
 * Abstract root for responses; each concrete subclass defines what hasError means.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public abstract class JsonResponse {
    public abstract boolean hasError();
}
