/*
 * Contract for drawing code in MixVideoSource: init once on the GL thread before its first draw,
 * then draw per output at that output's size and timestamp.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source.mixed;

public interface Renderer
{
	/**
	 * 一つのMixVideoSourceにのみ結び付けられるRenderer
	 */
	interface Binds
	{
		void onBind(MixVideoSource source);

		void onFree(MixVideoSource source);
	}

	/**
	 * リソースの生成
	 * 登録後、最初の描画の前にGLスレッド上で呼ばれる
	 */
	void initOnCurrentGLContext(MixVideoSource renderer);

	/**
	 * MixVideoSource.scheduleToRender()から出力先ごとに現在のGLコンテキスト上で呼ばれる
	 */
	void drawOnCurrentGLContext(MixVideoSource renderer, final int width, final int height, final long now);
}
