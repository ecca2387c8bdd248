/*
 * Draws the registered renderers on one EGL thread into each open encoder connection's input
 * surface and into an optional preview surface. The constructor creates a routing context on a
 * surface backed by an external OES texture and waits until that context is usable. Encoder and
 * preview contexts are created later and share the routing context's GL context. On each
 * scheduleToRender, the EGL thread initializes renderers queued by addRenderer, moves them to the
 * running list and draws them once per output. Preview setup runs on the handler's looper in
 * response to SurfaceHolder callbacks, and close tears down renderers, preview, routing context
 * and EGL thread.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source.mixed;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.Closeable;
import com.obtarel.showroom.flvplayback.SampleSource;
import com.obtarel.showroom.flvplayback.impl.publish.VideoEncoderSetting;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglLooper;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglSurface;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTexture;
import com.obtarel.showroom.flvplayback.impl.util.BlackList;
import com.obtarel.showroom.flvplayback.impl.util.Loopers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 登録されたRendererで描画し、エンコーダーの各コネクションとプレビューへ出力するSampleSource
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MixVideoSource implements SurfaceHolder.Callback, Closeable, SampleSource
{
	public interface Callback
	{
		void onCrash(MixVideoSource source, Throwable e);
	}

	/**
	 * Notified only by markAsClosed, and only when a cause is given.
	 */
	private Callback      callback;
	/**
	 * Runs preview context work, is cleared on close, and its looper is passed to each new
	 * connection.
	 */
	private final Handler handler;
	SurfaceHolder     previewDisplay;
	/**
	 * Volatile because RendererAdapter and scheduleToRender read it from other threads; it is null
	 * after close.
	 */
	volatile EglLooper.Context routingContext;
	volatile EglLooper.Context previewContext;
	/**
	 * Surface frame size at the time the current preview context was made, used to detect a size
	 * change.
	 */
	private Rect              previewBounds;

	private EglLooper     egl;
	private VideoEncoderSetting setting;
	private boolean             closed;
	private ExternalOESTexture  texture = new ExternalOESTexture();

	/**
	 * Keys are held weakly, so a connection nobody else references drops out; the values are
	 * unused.
	 */
	private final WeakHashMap<MixVideoSourceConnection, Void> connections = new WeakHashMap<MixVideoSourceConnection, Void>();
	private final ArrayList<Renderer> unreadyRenderers = new ArrayList<Renderer>(); // rendererはどの場所から呼ばれるか分からない。筋の良い同期で保護する。
	/**
	 * Renderers already initialized on the GL thread and drawn every frame; guarded by this.
	 */
	final ArrayList<Renderer> runningRenderers = new ArrayList<Renderer>();

	/**
	 * @param setting 出力フォーマットの初期値
	 */
	public MixVideoSource(Looper looper, VideoEncoderSetting setting)
	{
		handler = new Handler(looper);
		this.setting = setting;

		egl = new EglLooper("MixVideoSource");
		this.routingContext = egl.newContext(null, new Surface(texture.getSurfaceTexture()), true);

		// コンテキストが使えるようになるまで待つ
		routingContext.postAndWait(new EglLooper.Renderer()
		{
			@Override
			public void render(EglSurface surface)
			{
			}
		});
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	public void addRenderer(Renderer renderer)
	{
		// onBind runs before queueing and outside the lock; if it throws, as RendererAdapter does
		// when already bound, the renderer is not added.
		if (renderer instanceof Renderer.Binds)
		{
			((Renderer.Binds) renderer).onBind(this);
		}

		synchronized (this)
		{
			unreadyRenderers.add(renderer);
		}
	}

	/**
	 * 出力フォーマット
	 * 既に送信中ならコネクションの切り替えを行う
	 */
	public void setEncoderSetting(VideoEncoderSetting setting)
	{
		final VideoEncoderSetting oldSetting = this.setting;
		// An equal setting or a closed source leaves the open connections untouched.
		if (isClosed() || setting.equals(oldSetting))
		{
			return;
		}

		this.setting = setting;
		for (final MixVideoSourceConnection connection : getConnection())
		{
			// Each connection is closed with ReopenRequiredException so its sink opens again, and
			// the next open uses the new setting.
			connection.markAsClosed(new ReopenRequiredException());
		}
	}

	/**
	 * 全コネクションのシンクに内容の変更を通知する
	 */
	public void notifyContentChanged()
	{
		for (final MixVideoSourceConnection connection : getConnection())
		{
			connection.notifyContentChanged();
		}
	}

	private synchronized ArrayList<MixVideoSourceConnection> getConnection()
	{
		// Copied under the lock because WeakHashMap is not thread-safe and callers iterate without
		// holding it.
		return new ArrayList<MixVideoSourceConnection>(connections.keySet());
	}

	public VideoEncoderSetting getSetting()
	{
		return setting;
	}

	@Override
	public Connection open(Sink sink, double bandwidthBps)
	{
		MixVideoSourceConnection c = null;
		// Returns null when the source is already closed.
		if (!isClosed())
		{
			if (setting == null)
			{
				throw new IllegalStateException("setting == null");
			}

			// The bitrate in this format depends on bandwidthBps and is passed to the connection
			// as its base bitrate.
			MediaFormat format = setting.toMediaFormat(bandwidthBps);
			MediaCodec encoder = null;
			try
			{
				encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
				encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			}
			catch (IOException e)
			{
				throw new IllegalStateException(e);
			}
			catch (RuntimeException e)
			{
				// A failed configure releases the created encoder before rethrowing; an
				// IOException from creation leaves encoder null.
				if (encoder != null)
				{
					encoder.release();
				}
				throw e;
			}

			// The encoder's input surface gets a context sharing the routing context's GL context,
			// so renderers' GL objects are usable when drawing into it.
			c = new MixVideoSourceConnection(
					handler.getLooper(),
					sink,
					encoder,
					format.getInteger(MediaFormat.KEY_BIT_RATE),
					egl.newContext(
							routingContext.getContext(),
							encoder.createInputSurface(),
							true
					)
			);
			synchronized (this)
			{
				connections.put(c, null);
			}
		}

		return c;
	}

	@Override
	public void close()
	{
		// No cause is passed, so close never calls the crash callback.
		markAsClosed(null);
	}

	/**
	 * スレッドセーフ
	 */
	public void removeAllRenderers()
	{
		if (!isClosed())
		{
			final ArrayList<Renderer> arr;
			// Both lists are copied and cleared under the lock, and onFree is then called outside
			// it.
			synchronized (this)
			{
				arr = new ArrayList<Renderer>(runningRenderers.size() + unreadyRenderers.size());
				arr.addAll(runningRenderers);
				arr.addAll(unreadyRenderers);
				runningRenderers.clear();
				unreadyRenderers.clear();
			}

			for (Renderer r : arr)
			{
				if (r instanceof Renderer.Binds)
				{
					((Renderer.Binds) r).onFree(this);
				}
			}
		}
	}

	private void markAsClosed(final Throwable throwable)
	{
		// Runs before closed is set, since removeAllRenderers does nothing once the source is
		// closed.
		removeAllRenderers();

		if (!isClosed())
		{
			replacePreviewDisplay(null);

			if (routingContext != null)
			{
				routingContext.release();
				routingContext = null;
			}
			if (egl != null)
			{
				egl.close();
				egl = null;
			}

			// Drops pending preview tasks so none run against the released EGL thread.
			handler.removeCallbacksAndMessages(null);
			closed = true;

			if (callback != null && throwable != null)
			{
				callback.onCrash(this, throwable);
			}
		}
	}

	public boolean isClosed()
	{
		return closed;
	}

	/**
	 * @param holder null渡すとリソースを破棄する
	 */
	public void setDisplay(SurfaceHolder holder)
	{
		// Passing the current holder again does nothing.
		if (isClosed() || previewDisplay == holder)
		{
			return;
		}

		replacePreviewDisplay(holder);
		if (holder != null)
		{
			holder.addCallback(this);
			// Called directly because the holder may already have a valid surface, and then no new
			// surfaceCreated callback would arrive.
			surfaceCreated(holder);
		}
	}

	void resetPreviewContext()
	{
		if (previewDisplay != null)
		{
			releasePreviewContext();
			preparePreviewContext(previewDisplay);
		}
	}

	final void preparePreviewContext(SurfaceHolder holder)
	{
		final Surface surface = holder.getSurface();
		// Skips a holder that has since been replaced, or a surface that is not yet valid.
		if (holder != previewDisplay || surface == null || !surface.isValid())
		{
			return;
		}

		// コンテキスト再作成しなればならないか？
		// 次の状況では再作成する
		// ・リサイズ可能な機種
		// ・要求する寸法が今の寸法と異なっている
		if (BlackList.mediaCodecResizesSurface() ||
		    previewBounds != null && !previewBounds.equals(holder.getSurfaceFrame()))
		{
			// For example, a context made for a 1280x720 frame and a frame now 720x1280 leads to
			// release, and the block below creates a new context.
			releasePreviewContext();
		}

		// 新しくする必要のある場合
		synchronized (this)
		{
			// Only builds a context when none exists, so repeated calls with the same size keep
			// the current one.
			if (previewContext == null)
			{
				previewContext = egl.newContext(
						routingContext.getContext(),
						surface,
						false
				);
				previewBounds = new Rect(holder.getSurfaceFrame());

			}
		}
	}

	private synchronized EglLooper.Context takePreviewContext()
	{
		// Hands over the context and clears both fields in one locked step, so a given context is
		// released by only one caller.
		try
		{
			return previewContext;
		}
		finally
		{
			previewContext = null;
			previewBounds = null;
		}
	}

	final void releasePreviewContext()
	{
		EglLooper.Context c = takePreviewContext();
		if (c != null)
		{
			c.release();
		}
	}

	private void replacePreviewDisplay(SurfaceHolder holder)
	{
		EglLooper.Context disposable;
		synchronized (this)
		{
			if (previewDisplay != null)
			{
				previewDisplay.removeCallback(this);
			}
			previewDisplay = holder;
			disposable = takePreviewContext();
		}
		// Released outside the lock.
		if (disposable != null)
		{
			disposable.release();
		}
	}

	public void scheduleToRender(final long timestamp)
	{
		// Nothing is scheduled after close, because routingContext is then null.
		if (routingContext != null)
		{
			routingContext.post(new EglLooper.Renderer()
			{
				@Override
				public void render(EglSurface surface)
				{
					render0(timestamp);
				}
			});
		}
	}

	/**
	 * Holds this lock for the whole frame, so addRenderer and removeAllRenderers wait until
	 * drawing ends.
	 */
	synchronized void render0(final long timestamp)
	{
		for (Renderer renderer : unreadyRenderers)
		{
			renderer.initOnCurrentGLContext(this);
		}
		// Each renderer is initialized once on the GL thread and then drawn every frame.
		runningRenderers.addAll(unreadyRenderers);
		unreadyRenderers.clear();

		// エンコーダー
		for (final Object oc : connections.keySet())
		{
			MixVideoSourceConnection c = (MixVideoSourceConnection) oc;
			// A closed connection has a null context and is skipped.
			EglLooper.Context context = c.context;
			if (context != null)
			{
				renderOnCurrent(context, setting.getResolution().getWidth(), setting.getResolution().getHeight(), timestamp);
			}
		}

		// プレビュー
		if (previewContext != null)
		{
			// Preview is drawn at its own surface size with -1, so no presentation time is set.
			renderOnCurrent(previewContext, previewDisplay.getSurfaceFrame().width(), previewDisplay.getSurfaceFrame().height(), -1L);
		}

		// 機種によってはルーティング側のコンテキストにも描画する必要がある
		if (BlackList.mustDrawAfterUpdateTexImage())
		{
			renderOnCurrent(routingContext, setting.getResolution().getWidth(), setting.getResolution().getHeight(), timestamp);
		}
	}

	private void renderOnCurrent(EglLooper.Context c, final int width, final int height, final long timestamp)
	{
		// Draws all running renderers into c, stamps the frame when the timestamp is not negative,
		// then swaps buffers.
		c.unsafeRenderImmediately(new EglLooper.Renderer()
		{
			@Override
			public void render(EglSurface surface)
			{
				for (Object or : runningRenderers)
				{
					Renderer r = (Renderer) or;
					r.drawOnCurrentGLContext(MixVideoSource.this, width, height, timestamp);
				}

				// A negative timestamp marks a preview frame.
				if (timestamp >= 0)
				{
					surface.setPresentationTime(timestamp);
				}

				surface.trySwapBuffers();
			}
		});
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				preparePreviewContext(holder);
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Any size or format change goes through the same path; preparePreviewContext decides
		// whether to rebuild.
		surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder)
	{
		// ハンドラのスレッドでの解放が終わるまで待つ
		Loopers.postAndWait(new Handler(handler.getLooper()), new Runnable()
		{
			@Override
			public void run()
			{
				// The caller is blocked until this runs, and it only releases if the holder is
				// still the current display.
				if (holder == previewDisplay)
				{
					releasePreviewContext();
				}
			}
		});
	}
}
