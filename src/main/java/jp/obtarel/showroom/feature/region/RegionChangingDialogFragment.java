package jp.obtarel.showroom.feature.region;

import android.widget.ImageView;
import android.widget.Space;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.base.BaseDialogFragment;

/**
 * Shown while the content region changes: the old and the new flag, and a plane that flies the
 * width of animationMeasure from one to the other. waitForAnimation calls back once it has landed.
 */
public class RegionChangingDialogFragment extends BaseDialogFragment {

    public interface AnimationSatisfiedCallback {
        void onAnimationSatisfied();
    }

    private static final long FLIGHT_MILLIS = 1000;

    protected App app;
    protected String fromFlagUrl;
    protected String toFlagUrl;
    protected ImageView fromFlag;
    protected ImageView toFlag;
    protected Space animationMeasure;
    protected ImageView animatingPlane;

    private boolean landed;
    private AnimationSatisfiedCallback callback;

    protected void afterViews() {
        Picasso.get().load(fromFlagUrl).into(fromFlag);
        Picasso.get().load(toFlagUrl).into(toFlag);
        animationMeasure.post(() -> animatingPlane.animate()
                .translationX(animationMeasure.getWidth())
                .setDuration(FLIGHT_MILLIS)
                .withEndAction(this::onLanded));
    }

    public void waitForAnimation(AnimationSatisfiedCallback callback) {
        if (landed) {
            callback.onAnimationSatisfied();
        } else {
            this.callback = callback;
        }
    }

    private void onLanded() {
        landed = true;
        if (callback != null) {
            callback.onAnimationSatisfied();
            callback = null;
        }
    }
}
