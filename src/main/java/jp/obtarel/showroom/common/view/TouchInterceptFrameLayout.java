/*
 * Frame layout that passes touch events arriving at its intercept step to an optional callback.
 */
package jp.obtarel.showroom.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptFrameLayout extends FrameLayout {
    public TouchCallback touchCallback;

    public TouchInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchCallback != null) {
            touchCallback.onTouchIntercepted(ev);
        }
        // Returning false lets events continue to the children, so the callback only observes
        // them.
        return false;
    }

    public void setTouchCallback(TouchCallback callback) {
        this.touchCallback = callback;
    }

    public interface TouchCallback {
        void onTouchIntercepted(MotionEvent ev);
    }
}
