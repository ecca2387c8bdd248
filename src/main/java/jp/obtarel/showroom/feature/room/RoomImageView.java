/*
 * Image view that resolves a URL through FileResolver and loads the result into itself with Coil.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.room.ui.FileResolver;
import coil.Coil;
import coil.request.ImageRequest;

public class RoomImageView extends AppCompatImageView
{
	public RoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RoomImageView(Context context)
	{
		super(context);
	}

	/**
	 * Passes whatever FileResolver returns as the request data; each call enqueues a new request
	 * that targets this view.
	 */
	public void setImageUrl(String fileUrl)
	{
		final Object file = FileResolver.resolveFile(getContext(), fileUrl);
		final ImageRequest imageRequest = new ImageRequest.Builder(getContext())
				.data(file)
				.target(RoomImageView.this)
				.build();

		Coil.imageLoader(getContext()).enqueue(imageRequest);
	}

}
