/*
 * Item drop view: loads the image at imageUrl into itemImage with Coil and animates the parachute
 * away. Both methods need itemImage and parachuteImage assigned first, which the binding subclass
 * does after inflation.
 */
package jp.obtarel.showroom.feature.room;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import coil.Coil;
import coil.request.ImageRequest;

public class ParachuteAnimationView extends RelativeLayout
{
	public ImageView itemImage;

	public ImageView parachuteImage;

	public String imageUrl;

	public ParachuteAnimationView(Context context, String imageUrl)
	{
		super(context);
		this.imageUrl = imageUrl;
	}

	public void loadImage()
	{
		final ImageRequest imageRequest = new ImageRequest.Builder(getContext())
				.data(this.imageUrl)
				.target(itemImage)
				.build();

		Coil.imageLoader(getContext()).enqueue(imageRequest);
	}

	public void animateParachute()
	{
		ObjectAnimator fade = ObjectAnimator.ofFloat(parachuteImage, "alpha", 1f, 0f);
		fade.setDuration(500);
		// Pivot at the bottom edge, so the scaleY shrink collapses the parachute toward that edge
		// while it fades over 500 ms.
		parachuteImage.setPivotY(parachuteImage.getHeight());
		ObjectAnimator shrink = ObjectAnimator.ofFloat(parachuteImage, "scaleY", 0f);
		shrink.setDuration(500);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(fade, shrink);
		set.start();
	}
}
