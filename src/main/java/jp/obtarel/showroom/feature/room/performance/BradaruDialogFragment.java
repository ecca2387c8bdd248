/*
 * Dialog fragment that shows an image chosen by performance type, up to four lines of text and up
 * to two buttons, each hidden when its text is empty. Its text and type fields are filled before
 * afterViews runs, and afterViews copies them into the views. Pressing either button sends an
 * intent to the target fragment carrying a click type string and the performance type, then
 * dismisses the dialog.
 */
package jp.obtarel.showroom.feature.room.performance;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseDialogFragment;
import jp.obtarel.showroom.util.CommonUtil;

public class BradaruDialogFragment extends BaseDialogFragment {

    public static final String EXTRA_KEY_PERFORMANCE_TYPE = "performanceType";

    public static final String TYPE_POSITIVE_CLICKED = "BradaruDialogFragment_onPositiveClicked";
    public static final String TYPE_NEGATIVE_CLICKED = "BradaruDialogFragment_onNegativeClicked";

    @PerformanceType.Type
    int performanceType;
    String negativeButtonText;
    String description;
    String positiveButtonText;
    String title;
    String subTitle;
    String description2;

    ImageView bradaruImage;

    TextView descriptionText;

    TextView descriptionText2;

    TextView subTitleText;

    TextView titleText;

    Button negativeButton;

    Button positiveButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A bare Dialog with no title bar and a transparent window background, so only the
        // layout's own content shows.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With this false, back presses and taps outside do not dismiss the dialog.
        setCancelable(false);
        return dialog;
    }

    protected void afterViews() {

        // performanceType stays at its default of 0 when no type argument was supplied.
        bradaruImage.setImageResource(PerformanceType.getBradaruIcon(performanceType));

        setTextToTextView(titleText, title);
        setTextToTextView(subTitleText, subTitle);
        setTextToTextView(descriptionText, description);
        setTextToTextView(descriptionText2, description2);

        setTextToButton(positiveButton, positiveButtonText);
        setTextToButton(negativeButton, negativeButtonText);

        // The padding is set in pre-draw. The listener is removed first so that the re-layout
        // caused by setPadding does not run it again. Returning true lets this frame draw.
        bradaruImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                bradaruImage.getViewTreeObserver().removeOnPreDrawListener(this);

                int rightPadding = getResources().getDimensionPixelSize(R.dimen.bradaruDialog_bradaruImage_rightPadding);
                bradaruImage.setPadding(bradaruImage.getPaddingLeft(), bradaruImage.getPaddingTop(), rightPadding, bradaruImage.getPaddingBottom());
                return true;
            }
        });
    }

    /**
     * Null or empty text hides the view with GONE, so it takes no space in the layout; any other
     * text shows it.
     */
    private void setTextToTextView(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setTextToButton(Button view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The lambda fills the intent that CommonUtil passes it with the click type and the
     * performance type. The dialog is dismissed after the callback. negativeButton differs only in
     * its type string.
     */
    public void positiveButton() {
        CommonUtil.callbackToTargetFragment(this, intent -> {
            intent.putExtra("type", TYPE_POSITIVE_CLICKED);
            intent.putExtra(EXTRA_KEY_PERFORMANCE_TYPE, performanceType);
        });
        dismiss();
    }

    public void negativeButton() {
        CommonUtil.callbackToTargetFragment(this, intent -> {
            intent.putExtra("type", TYPE_NEGATIVE_CLICKED);
            intent.putExtra(EXTRA_KEY_PERFORMANCE_TYPE, performanceType);
        });
        dismiss();
    }
}
