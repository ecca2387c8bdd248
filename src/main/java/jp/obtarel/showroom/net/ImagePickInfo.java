/*
 * Serializable holder: callback starts null and both aspect parts start at zero.
 */
package jp.obtarel.showroom.net;

import java.io.Serializable;

/**
 * 画像選択時に引き渡す情報
 */
public class ImagePickInfo implements Serializable {
	/**
	 * コールバック関数名
	 */
	public String callback = null;

	/**
	 * 縦横比
	 */
	public int aspectX;
	public int aspectY;
}
