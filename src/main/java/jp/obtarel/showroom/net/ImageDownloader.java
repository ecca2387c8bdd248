package jp.obtarel.showroom.net;

import android.content.Context;

import com.squareup.picasso.RequestHandler;

/**
 * 画像取得リクエストに認証ヘッダを差し込むダウンローダ
 */
public class ImageDownloader extends RequestHandler {

	/**
	 * Every image request made through this downloader passes through ImageRequestInterceptor.
	 */
	public ImageDownloader(Context context) {
		super(context);
		this.getClient().v().add(new ImageRequestInterceptor());
	}
}
