/*
 * Callback pair that receives either the parsed response object or a NetworkException.
 */
package jp.obtarel.showroom.net;

public interface OnResponseHandler<Res> {
    public void onSuccess(Res responseObject);

    public void onFailure(NetworkException error);
}
