package jp.obtarel.showroom.net;

import android.content.Context;

import com.c.d.ac;

/**
 * 画像取得リクエストに認証ヘッダを差し込むダウンローダ
 */
public class ImageDownloader extends ac {

	/**
	 * Every image request made through this downloader passes through ImageRequestInterceptor.
	 */
	public ImageDownloader(Context context) {
		super(context);
		this.getClient().v().add(new ImageRequestInterceptor());
	}
}
