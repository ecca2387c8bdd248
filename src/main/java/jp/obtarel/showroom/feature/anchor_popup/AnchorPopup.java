/*
 * Shows a speech-bubble popup under an anchor view. The constructor inflates a frame with an
 * up-pointing arrow, puts the caller's content view inside it and prepares a PopupWindow. show
 * then sizes the content to the space left below the anchor, centers the bubble across the
 * container, slides the arrow under the anchor's center and displays the window. dismiss closes
 * the window, which runs the dismiss listener given to the constructor, and then drops the window
 * reference.
 */
package jp.obtarel.showroom.feature.anchor_popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import jp.obtarel.showroom.R;

/**
 * 吹き出しPopupを表示するためのクラスです。
 * 矩形の枠+上向きの三角矢印ViewをRootViewとして構築して表示します。
 */
public class AnchorPopup {
    private PopupWindow window;
    private View rootView;
    private ImageView mArrowUp;
    private WindowManager windowManager;
    private AnchorPopupListener mListener;
    private View anchor, contentView;
    private float popupPadding;
    private float popupHorizontalPadding;

    /**
     * Every resource and service here comes from the anchor's context. contentView is added to the
     * frame here, so it must not already have a parent, because ViewGroup.addView throws in that
     * case.
     */
    public AnchorPopup(View contentView, View anchor, PopupWindow.OnDismissListener onDismissListener) {
        this.contentView = contentView;
        this.anchor = anchor;
        Context context = anchor.getContext();
        window = new PopupWindow(context);

        rootView = View.inflate(context, R.layout.popup_anchor, null);
        mArrowUp = (ImageView) rootView.findViewById(R.id.anchor_arrow_up);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Both paddings are read in pixels as floats and are used only by show when it works out
        // the size and position.
        popupPadding = context.getResources().getDimension(R.dimen.smile_popup_vertical_padding);
        popupHorizontalPadding = context.getResources().getDimension(R.dimen.smile_popup_horizontal_padding);
        ViewGroup screen = (ViewGroup) rootView.findViewById(R.id.anchor_content_frame);
        screen.addView(contentView);

        window.setOnDismissListener(onDismissListener);
    }

    protected void preShow() {
        if (rootView == null)
            throw new IllegalStateException("setContentView was not called with a view to display.");

        // The listener is told before the window is configured and shown.
        if (mListener != null) mListener.onShow();

        window.setBackgroundDrawable(new ColorDrawable());
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        window.setContentView(rootView);
    }

    /**
     * The margin is measured from the bubble's left edge. It uses the arrow's measured width, so
     * rootView must be measured before this is called.
     */
    private void adjustArrow(int sideMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mArrowUp.getLayoutParams();
        // The arrow's center lands on sideMargin. For an arrow 24 px wide and a value of 260,
        // leftMargin is 248.
        lp.leftMargin = sideMargin - mArrowUp.getMeasuredWidth() / 2;
    }


    /**
     * Popupを表示します。
     *
     * @param containerWidth   コンテナのサイズ
     * @param containerHeight  コンテナのサイズ
     * @return Popup
     */
    public AnchorPopup show(int containerWidth, int containerHeight) {
        preShow();

        int[] location = new int[2];
        // These are screen coordinates, so anchorRect can be compared with the container size and
        // with the showAtLocation offsets.
        anchor.getLocationOnScreen(location);
        // 起点のViewのRect(画面上での位置が取れるようにする)
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        // コンテンツ領域の高さにアクションバーの高さを加える
        containerHeight = Math.round(containerHeight + anchor.getContext().getResources().getDimension(R.dimen.action_bar_height));

        // The popup and horizontal paddings are removed on both sides. For a container 1080 wide
        // with paddings of 16 and 24, the width is 1080 - 80 = 1000.
        int width = Math.round(containerWidth - (popupPadding + popupHorizontalPadding) * 2);
        // This is the space below the anchor less two vertical paddings. For a height of 1800,
        // after the action bar is added, an anchor bottom of 400 and a padding of 16, the height
        // is 1368.
        int height = Math.round(containerHeight - anchorRect.bottom - popupPadding * 2);

        // The sizes must be set before rootView.measure so that the measured bubble width includes
        // them.
        contentView.getLayoutParams().width = width;
        contentView.getLayoutParams().height = height;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This centers the bubble. For a container 1080 wide and a bubble 1040 wide, the margin is
        // 20.
        int sideMargin = (containerWidth - rootView.getMeasuredWidth()) / 2;
        // The bubble starts two vertical paddings above the anchor's bottom. For a bottom of 400
        // and a padding of 16, that is 368.
        int paddingTop = Math.round(anchorRect.bottom - popupPadding * 2);

        // The anchor's center is turned into an offset inside the bubble. For a center of 300 and
        // a margin of 20, the value is 280.
        adjustArrow(anchorRect.centerX() - sideMargin);

        window.setAnimationStyle(R.style.AnchorPopupAnimation);

        window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, sideMargin, paddingTop);

        return this;
    }

    /**
     * Popupの終了
     */
    public void dismiss() {
        window.dismiss();
        window = null;
    }

    /**
     * Listener for the event that the anchor popup is opened.
     */
    public interface AnchorPopupListener {
        void onShow();
    }

}
