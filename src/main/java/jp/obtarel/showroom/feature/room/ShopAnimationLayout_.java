package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ShopAnimationLayout_ extends ShopAnimationLayout
        implements n60.a_2 {
    public boolean injected = false;
    public final n60.c_2 injector = new n60.c_2();

    /**
     * Built in code rather than inflated, so onFinishInflate is called by hand to run the
     * injection.
     */
    public static ShopAnimationLayout create(Context context) {
        ShopAnimationLayout_ instance_ = new ShopAnimationLayout_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void injectDependencies() {
        n60.c_2.c(n60.c_2.c(this.injector));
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
        // The flag keeps injector.a from running again if onFinishInflate is called twice.
        if (!this.injected) {
            this.injected = true;
            this.injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T g(int id) {
        return findViewById(id);
    }
}
