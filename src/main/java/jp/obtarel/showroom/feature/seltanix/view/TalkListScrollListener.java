/*
 * Turns list-view scroll events into two callbacks: a request for older talks when the top row is
 * reached during a user scroll, and a running count of rows below the visible window.
 * onScrollStateChanged arms the request on touch or fling and disarms it on idle. onScroll uses up
 * the armed request.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public class TalkListScrollListener implements OnScrollListener {
    private boolean bApiCallEnabled = false;
    private Callback mCallback;

    public interface Callback {
        public void getPreviousTalk();
        public void setItemNumToBottom(int itemNumToBottom);
    }

    public TalkListScrollListener(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (0 == firstVisibleItem && bApiCallEnabled) {
            /**
             * When top item is visible, we need to call Talk API.
             */
            synchronized (this) {
                // Cleared before the callback so the request fires once per scroll gesture, not on
                // every onScroll frame while at the top.
                bApiCallEnabled = false;
                if (null != mCallback) {
                    mCallback.getPreviousTalk();
                }
            }
        }

        if (null != mCallback) {
            // Example: 50 rows in total, with the first visible at 40 and 8 visible, gives 2 rows
            // below.
            mCallback.setItemNumToBottom(totalItemCount - firstVisibleItem - visibleItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        /**
         * Define talk api dynamic call
         */
        switch(scrollState) {
        case OnScrollListener.SCROLL_STATE_FLING:
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            bApiCallEnabled = true;
            break;

        case OnScrollListener.SCROLL_STATE_IDLE:
        default:
            bApiCallEnabled = false;
            break;
        }
    }
}
