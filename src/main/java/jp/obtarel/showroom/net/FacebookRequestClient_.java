/*
 * Each getInstance_ call returns a new client whose init_ sets app from the App_ singleton and
 * jsonNetworking from the context. rebind swaps the context and repeats that setup.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;

public final class FacebookRequestClient_ extends FacebookRequestClient {
	private Context context_;

	private FacebookRequestClient_(Context context) {
		context_ = context;
		init_();
	}

	public static FacebookRequestClient_ getInstance_(Context context) {
		return new FacebookRequestClient_(context);
	}

	private void init_() {
		app = App_.getInstance();
		jsonNetworking = JsonNetworking_.getInstance_(context_);
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
