/*
 * Holds a Context and an arbitrary payload in mutable public fields and inherits the error toast
 * helper from ErrorMessenger; init has an empty body.
 */
package app.util3;

import android.content.Context;

 public final class ContextPayloadHolder extends ErrorMessenger {
	public Context context;
	public Object payload;

	public ContextPayloadHolder(Context context, Object payload) {
		this.context = context;
		this.payload = payload;
		init();
	}

	public static ContextPayloadHolder create(Context context, Object payload) {
		return new ContextPayloadHolder(context, payload);
	}

	public final void init() {
	}
}
