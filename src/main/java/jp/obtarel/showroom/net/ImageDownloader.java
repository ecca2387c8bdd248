/*
 * Picasso downloader whose OkHttp client passes each image request through an
 * ImageRequestInterceptor, added once in the constructor.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;

/**
 * 画像取得リクエストに認証ヘッダを差し込むダウンローダ
 */
public class ImageDownloader extends OkHttpDownloader {

	public ImageDownloader(Context context) {
		super(context);
		this.getClient().interceptors().add(new ImageRequestInterceptor());
	}
}
