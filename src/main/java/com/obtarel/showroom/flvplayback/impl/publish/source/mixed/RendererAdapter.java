/*
 * Base renderer that remembers one bound MixVideoSource, rejecting a second bind or a free from
 * another source. It lets subclasses run GL work synchronously on the source's routing context.
 * The helpers do nothing, or return null, when unbound or after the source has closed.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source.mixed;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglLooper;

public abstract class RendererAdapter implements Renderer, Renderer.Binds
{
	private MixVideoSource renderer;

	@Override
	public void onBind(MixVideoSource renderer)
	{
		if (this.renderer != null)
		{
			// Throwing here makes addRenderer fail before the renderer is queued.
			throw new IllegalStateException();
		}
		this.renderer = renderer;
	}

	@Override
	public void onFree(MixVideoSource renderer)
	{
		if (this.renderer != renderer)
		{
			throw new IllegalStateException();
		}
		this.renderer = null;
	}

	protected MixVideoSource getSource()
	{
		return renderer;
	}

	protected void postAndWait(EglLooper.Renderer callback)
	{
		// Skipped silently when unbound or when the routing context is already released.
		if (renderer != null)
		{
			EglLooper.Context allocator = renderer.routingContext;
			if (allocator != null)
			{
				allocator.postAndWait(callback);
			}
		}
	}

	protected EglLooper.Context getContext()
	{
		return renderer != null ? renderer.routingContext : null;
	}
}
