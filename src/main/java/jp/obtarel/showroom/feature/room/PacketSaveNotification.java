/*
 * Banner view that slides in from the top, hides itself after five seconds or on hide(), and
 * reports the dismissal to a listener. show builds fresh slide-in and slide-out animations each
 * time. The end of the slide-in schedules the auto-hide on a Handler, and the end of the slide-out
 * sets the view GONE and calls the listener. The view is clickable only from the end of the
 * slide-in to the start of the slide-out.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import jp.obtarel.showroom.R;

public class PacketSaveNotification extends LinearLayout
{
	public static interface DismissListener {
		void onDismissed();
	}

	public DismissListener listener;
	public Animation slideInAnimation;
	public Animation slideOutAnimation;
	public Handler handler;
	public Runnable hideRunnable;

	public PacketSaveNotification(Context context)
	{
		super(context);
	}
	
	public void setListener(DismissListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Cancels the pending auto-hide and plays the slide-out; slideOutAnimation is created by show.
	 */
	public void hide() {
		if (handler != null) {
			handler.removeCallbacks(hideRunnable);
		}
		this.startAnimation(slideOutAnimation);
	}

	/**
	 * Cancels any running animations and any pending auto-hide, so a repeated call restarts the
	 * cycle instead of stacking timers.
	 */
	public void show() {
		if (slideInAnimation != null) {
			slideInAnimation.cancel();
			slideInAnimation = null;
		}
		if (slideOutAnimation != null) {
			slideOutAnimation.cancel();
			slideOutAnimation = null;
		}
		if (handler != null) {
			handler.removeCallbacks(hideRunnable);
		}
		this.setVisibility(View.VISIBLE);
		// Stays unclickable while sliding in; the slide-in end listener makes it clickable.
		this.setClickable(false);
		slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
		slideInAnimation.setInterpolator(new LinearOutSlowInInterpolator());
		slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation)
			{
				setClickable(true);
				if (handler != null) {
					handler.removeCallbacks(hideRunnable);
				}
				hideRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						PacketSaveNotification.this.startAnimation(slideOutAnimation);
						PacketSaveNotification.this.setClickable(false);
					}
				};
				// The new Handler is bound to the current thread's looper. 5000 ms after the
				// slide-in ends, the banner slides out unless hide or show cancels it first.
				handler = new Handler();
				handler.postDelayed(hideRunnable, 5000);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationStart(Animation animation)
			{
			}
		});
		
		slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
		slideOutAnimation.setInterpolator(new FastOutLinearInInterpolator());
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation)
			{
				setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// GONE takes the banner out of layout after it slides out, whether hide or the
				// timer started it; then the listener is told.
				PacketSaveNotification.this.setVisibility(GONE);
				if (listener != null)
				{
					listener.onDismissed();
				}
			}
		});
		
		this.startAnimation(slideInAnimation);

	}

}
