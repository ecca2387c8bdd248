/*
 * Adds a public Context field to the inherited raw resource reading, which still reads through the
 * application from AppHolder.
 */
package app.util3;

import android.content.Context;

 public final class ContextRawResourceReader extends RawResourceReader {
	public Context context;

	public ContextRawResourceReader(Context context) {
		this.context = context;
		init();
	}

	public static ContextRawResourceReader create(Context context) {
		return new ContextRawResourceReader(context);
	}

	public final void init() {
	}
}
