/*
 * Balloon view announcing a pushed live room. setup hides it, loads the room image with Picasso
 * and shows the viewer count, and the view appears and plays its animator only when the bitmap
 * arrives. When the animation ends, or forceClose is called, the view removes itself from its
 * parent and notifies the OnCloseListener. viewerNum and roomImage must be bound before setup
 * runs.
 */
package jp.obtarel.showroom.feature.room.menu.other_live;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.net.value.PushedLive;

public class PushedRoomBalloonView extends FrameLayout {

    protected TextView viewerNum;

    protected ImageView roomImage;

    public interface OnCloseListener {
        void onClose();
    }

    OnCloseListener listener;

    protected AnimatorSet animator;

    public PushedRoomBalloonView(Context context) {
        super(context);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setup(PushedLive pushedLive) {

        // Stays invisible until the image loads. onBitmapFailed does nothing, so after a failed
        // load the view stays hidden and no animation starts.
        setVisibility(View.INVISIBLE);

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                roomImage.setImageBitmap(bitmap);
                setVisibility(View.VISIBLE);
                startAnimation();
            }
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Picasso holds targets weakly, so keep a reference on the view
        roomImage.setTag(target);
        Picasso.get().load(pushedLive.i).into(target);

        // Concatenating with an empty string converts n to a String, so setText receives text.
        viewerNum.setText(pushedLive.n + "");

    }

    public void startAnimation() {
        animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.pushed_room_balloon);
        animator.setTarget(this);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // アニメーションが終了したらビューを消す
                new Handler().post(new Runnable() {
                    @Override
                    public void run(){
                        if (getParent() != null) {
                            ((ViewGroup) getParent()).removeView(PushedRoomBalloonView.this);
                        }
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
            }
        });
        animator.start();
    }

    public void forceClose() {
        if (null != animator) {
            animator.cancel();
        }
        // Unlike the animation-end path, this removes the view and notifies the listener at once
        // instead of posting.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(PushedRoomBalloonView.this);
            if (listener != null) {
                listener.onClose();
            }
        }
    }
}
