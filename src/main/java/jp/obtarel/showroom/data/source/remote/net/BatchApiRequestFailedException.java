/*
 * Checked Throwable subclass that only passes its detail message on.
 */
package jp.obtarel.showroom.data.source.remote.net;

public class BatchApiRequestFailedException extends Throwable {
    public BatchApiRequestFailedException(final String detailMessage) {
        super(detailMessage);
    }
}
