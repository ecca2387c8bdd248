/*
 * Plays shop gift animations inside an overlay: addFloatingImage slides an image across the
 * screen, and as its x position passes set bands it drops one large parachute and, for some types,
 * random small ones. Each piece is a child view that is added, animated and removed when its
 * animator ends. zoom, screenWidth and screenHeight must be set through the setters before
 * starting. zoom is also read live by the interpolators and margin listeners, so changing it
 * mid-flight rescales travel and shifts views sideways.
 */
package jp.obtarel.showroom.feature.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Random;

import jp.obtarel.showroom.R;
import coil.Coil;
import coil.request.ImageRequest;

public class ShopAnimationLayout extends FrameLayout {
    /**
     * Scale applied to every animated child; animators capture its value at creation and compare
     * it with the live value each frame.
     */
    public float zoom;
    public float screenWidth;
    public float screenHeight;

    public ShopAnimationLayout(@NonNull Context context) {
        super(context);
    }

    public ShopAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final ObjectAnimator fadeOut(View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(500);
        return fadeOut;
    }

    /**
     * Shifts the view's left margin by (zoom/baseZoom - 1) * distance whenever zoom differs from
     * the last value seen. For example, baseZoom 1.0, zoom 1.5 and distance 200 give a margin of
     * 100. lastZoom starts at baseZoom, so nothing moves until zoom changes.
     */
    public final ValueAnimator.AnimatorUpdateListener createMarginUpdateListener(
            final View view, final float baseZoom, final float distance) {
        return new ValueAnimator.AnimatorUpdateListener() {
            private float lastZoom = baseZoom;
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (lastZoom != zoom){
                    LayoutParams layoutParams =
                            (FrameLayout.LayoutParams)view.getLayoutParams();
                    int marginLeft = (int)( (zoom/baseZoom-1)* distance );
                    layoutParams.setMargins(marginLeft, 0, 0, 0);
                    view.setLayoutParams(layoutParams);
                    lastZoom = zoom;
                }
            }
        };
    }

    /**
     * type selects how wide a band emits sub parachutes: 2, 3 and 4 widen it, and any other value
     * emits none. The image is loaded into the view asynchronously by Coil.
     */
    public void addFloatingImage(final String parachuteUrl, String url, final int type) {
        final ImageView imageView = new ImageView(getContext());
        Coil.imageLoader(getContext()).enqueue(
                new ImageRequest.Builder(getContext())
                        .data(url)
                        .target(imageView).build());

        int imageSize = getResources().getDimensionPixelSize(R.dimen.shop_animation_plain);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // Pinning the pivot to the top edge makes the zoom scale grow the image downward rather
        // than around its centre.
        imageView.setPivotY(0f);

        imageView.setScaleX(zoom);
        imageView.setScaleY(zoom);

        // Starts one image width left of the screen and ends one width past the right edge; for
        // example, size 100 and width 1000 run from -100 to 1100 over four seconds.
        ObjectAnimator floating = createTranslateAnimator(imageView,
                -imageSize, screenWidth + imageSize, 0f, 0f, 4000);

        final float zoomValue = zoom;
        floating.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animation.setInterpolator(new Interpolator() {
                    @Override public float getInterpolation(float t) {
                        // Linear progress multiplied by live zoom over the zoom at creation, so
                        // the image travels further if zoom grows during flight.
                        return t * zoom / zoomValue;
                    }
                });
            }
        });

        final Random random = new Random();
        floating.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean triggered = false;
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // For an animator with several value holders this is the first one, translationX,
                // so value is the image's current x.
                float value = (float) valueAnimator.getAnimatedValue();
                // With width 1000 the main band is 600 to 650; the drop happens only on a frame
                // whose x falls inside it.
                boolean shouldDropMainParachute =
                        value > screenWidth * 6 / 10 && value < screenWidth * 6.5 / 10;
                /**
                 * 平文を入れた画像の落下処理。
                 * 座標が特定の間に来たタイミングで1回だけ呼ばれる。
                 */
                if (!triggered && shouldDropMainParachute) {
                    animateParachute(value, parachuteUrl);
                    triggered = true;
                }

                // All bands end at 70% of width and exclude the main band: type 2 starts at 55%,
                // type 3 at 40% and type 4 at 20%.
                boolean shouldDropSubParachute;
                switch (type) {
                    case 2:
                        shouldDropSubParachute =
                                value > screenWidth * 5.5 / 10 && value < screenWidth * 7.0f / 10
                                        && !shouldDropMainParachute;
                        break;
                    case 3:
                        shouldDropSubParachute =
                                value > screenWidth * 4 / 10 && value < screenWidth * 7.0f / 10
                                        && !shouldDropMainParachute;
                        break;
                    case 4:
                        shouldDropSubParachute =
                                value > screenWidth * 2 / 10 && value < screenWidth * 7.0f / 10
                                        && !shouldDropMainParachute;
                        break;
                    default:
                        shouldDropSubParachute = false;
                        break;
                }
                /**
                 * パラシュートの画像を降らせる処理。
                 * 座標の条件が一致した場合に1/5の確率でアニメーションが発生する。
                 */
                if (shouldDropSubParachute) {
                    // nextInt(5) equals 1 one time in five, and it is checked on every frame
                    // inside the band, so several sub parachutes can fall per flight.
                    if (random.nextInt(5) == 1) {
                        animateSubParachute(value);
                    }
                }
            }
        });

        removeViewOnEnd(floating, imageView, this);
        addView(imageView);
        floating.start();
    }

    /**
     * アニメーション用のViewを生成し、そのViewにアニメーションを設定して追加する
     * @param x x座標
     * @param imageUrl パラシュートの画像URL
     */
    public final void animateParachute(float x, String imageUrl) {
        ParachuteAnimationView parachuteAnimationView =
                ParachuteAnimationView_.build(getContext(), imageUrl);

        float width = getResources().getDimension(R.dimen.shop_animation_main_parachute_width);
        float height = getResources().getDimension(R.dimen.shop_animation_main_parachute_height);
        parachuteAnimationView.setLayoutParams(new ViewGroup.LayoutParams((int)width, (int)height));
        parachuteAnimationView.setPivotY(0f);

        ObjectAnimator dropScaleIn = createScaleInAnimator(parachuteAnimationView);
        // translationX stays at x while translationY runs from 0 to screenHeight minus the scaled
        // height, so with the top pivot the bottom edge lands on the layout's bottom.
        ObjectAnimator dropMove = createTranslateAnimator(
                parachuteAnimationView,
                x, x,
                0f, screenHeight - height * zoom, 4000);
        final float zoomValue = zoom;
        // Installs the bouncing fall interpolator at start, which also triggers the view's landing
        // animation.
        dropMove.addListener(new ParachuteStartListener(this, zoomValue, parachuteAnimationView));
        // x doubles as the margin distance, so a zoom change shifts the parachute in proportion to
        // its position.
        dropMove.addUpdateListener(createMarginUpdateListener(parachuteAnimationView, zoomValue, x));

        ObjectAnimator fadeOut = fadeOut(parachuteAnimationView);

        AnimatorSet animatorSet = new AnimatorSet();
        // Scale-in and fall start together, the fade begins only after the fall ends, and the view
        // is removed when the whole set ends.
        animatorSet.playTogether(dropScaleIn, dropMove);
        animatorSet.play(fadeOut).after(dropMove);

        removeViewOnEnd(animatorSet, parachuteAnimationView, this);
        addView(parachuteAnimationView);
        animatorSet.start();
    }

    public final void animateSubParachute(float x) {
        final ImageView imageView = new ImageView(getContext());
        Coil.imageLoader(getContext()).enqueue(
                new ImageRequest.Builder(getContext())
                        .data(R.drawable.shop_mini_parachute)
                        .target(imageView).build());

        float subParachuteSize = getResources().getDimension(R.dimen.shop_animation_sub_parachute);
        imageView.setLayoutParams(new ViewGroup.LayoutParams((int)subParachuteSize, (int)subParachuteSize));
        // xOffset is used as the starting translationY: a random value up to a quarter of
        // screenHeight.
        double xOffset = screenHeight / 4 * Math.random();
        double yOffset = screenHeight / 4 * Math.random();
        // The end y lies up to a quarter of the screen height above the point where the icon's
        // unscaled bottom meets the layout bottom.
        float y = screenHeight - subParachuteSize - (int)yOffset;
        // Duration falls between 1500 and 3000 ms.
        int duration = (int)(3000 - 1500 * Math.random());
        ObjectAnimator dropScaleIn = createScaleInAnimator(imageView);
        ObjectAnimator dropMove =
                createTranslateAnimator(imageView, x, x, (int)xOffset, y, duration);
        final float zoomValue = zoom;
        dropMove.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animator) {
                animator.setInterpolator(new Interpolator() {
                    @Override public float getInterpolation(float t) {
                        // Ease-out curve 1-(t-1)^2, where t=0.5 gives 0.75, then scaled by the
                        // live zoom ratio like the other drops.
                        float a = (-1 * (float)Math.pow(t-1, 2) + 1);
                        return a * zoom / zoomValue;
                    }
                });
            }
        });
        dropMove.addUpdateListener(createMarginUpdateListener(imageView, zoomValue, x));
        ObjectAnimator fadeOut = fadeOut(imageView);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(dropScaleIn, dropMove);
        animatorSet.play(fadeOut).after(dropMove);

        removeViewOnEnd(animatorSet, imageView, this);
        addView(imageView);
        animatorSet.start();
    }

    /**
     * Grows the view from nothing to the current zoom in 200 ms, overshooting past zoom before
     * settling.
     */
    public final ObjectAnimator createScaleInAnimator(View view) {
        ObjectAnimator animator =  ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0f, zoom),
                PropertyValuesHolder.ofFloat("scaleY", 0f, zoom)
        );
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animator) {
                animator.setInterpolator(new OvershootInterpolator());
            }
        });
        return animator;
    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation still removes
     * its view.
     */
    public final void removeViewOnEnd(
            final Animator animator, final View view, final FrameLayout layout) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layout.removeView(view);
            }
        });
    }

    /**
     * x and yDropMargin bound translationX, and y and xDropMargin bound translationY, over time
     * milliseconds.
     */
    public final ObjectAnimator createTranslateAnimator(
            View view, float x, float yDropMargin, float y, float xDropMargin, int time) {
        ObjectAnimator translate = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("translationX", x, yDropMargin),
                PropertyValuesHolder.ofFloat("translationY", y, xDropMargin));
        translate.setDuration(time);
        return translate;
    }

    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Affects animations already running, since interpolators and margin listeners read zoom on
     * each frame.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
