/*
 * Receives a parsed response or a NetworkException; ApiClient2 invokes both methods on the main
 * thread.
 */
package app.net;

import jp.obtarel.showroom.data.source.remote.net.NetworkException;

public interface ResultCallback<Res> {
    void onSuccess(Res response);

    void onFailure(NetworkException e);
}
