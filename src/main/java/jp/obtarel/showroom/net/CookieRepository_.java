/*
 * Each getInstance_ call builds a new repository whose init_ fills pref from the given context and
 * app from the App_ singleton. rebind swaps the context and rebuilds both.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.pref.CookiePref_;

public final class CookieRepository_ extends CookieRepository {
	private Context context_;

	private CookieRepository_(Context context) {
		context_ = context;
		init_();
	}

	public static CookieRepository_ getInstance_(Context context) {
		return new CookieRepository_(context);
	}

	private void init_() {
		pref = new CookiePref_(context_);
		app = App_.getInstance();
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
