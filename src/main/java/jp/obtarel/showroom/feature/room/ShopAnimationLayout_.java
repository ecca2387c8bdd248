/*
 * Subclass that wires the layout into AndroidAnnotations view injection. Each constructor briefly
 * installs this instance's notifier, and the first onFinishInflate call tells listeners that the
 * views are ready.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopAnimationLayout_ extends ShopAnimationLayout
        implements HasViews {
    public boolean injected = false;
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public static ShopAnimationLayout create(Context context) {
        ShopAnimationLayout_ instance_ = new ShopAnimationLayout_(context);
        // create builds the view in code, so onFinishInflate is called by hand to fire the
        // one-time notification that XML inflation would otherwise trigger.
        instance_.onFinishInflate();
        return instance_;
    }

    private void injectDependencies() {
        // The inner call makes injector current and returns the previous notifier, which the outer
        // call puts back.
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(this.injector));
    }

    public ShopAnimationLayout_(Context context) {
        super(context);
        injectDependencies();
    }

    public ShopAnimationLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    @Override
    public void onFinishInflate() {
        // injected makes the notification fire only once, even if onFinishInflate runs again.
        if (!this.injected) {
            this.injected = true;
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
