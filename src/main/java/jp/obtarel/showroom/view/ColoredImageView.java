/*
 * ImageView that reads an optional iconBackgroundTint colour list from XML and applies it to the
 * current drawable through ImageUtil, but only on API levels below 21.
 */
package jp.obtarel.showroom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.util.ImageUtil;

public class ColoredImageView extends ImageView {
    private boolean hasDrawableTint;
    private ColorStateList drawableTintList = null;

    public ColoredImageView(Context context) {
        super(context);
    }

    public ColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ColoredImageView);
        if (styledAttrs.hasValue(R.styleable.ColoredImageView_iconBackgroundTint)) {
            this.drawableTintList = styledAttrs.getColorStateList(R.styleable.ColoredImageView_iconBackgroundTint);
            // hasDrawableTint records that the attribute was present; when it is false,
            // applyImageTint does nothing.
            this.hasDrawableTint = true;
        }
        styledAttrs.recycle();
        applyImageTint();
    }

    /**
     * Called once from the XML constructor, so a drawable set later is not tinted unless this is
     * called again. It does nothing on API 21 and above, or when there is no drawable.
     */
    public void applyImageTint() {
        int apiVersion = Build.VERSION.SDK_INT;
        Drawable drawable = getDrawable();
        if (apiVersion < 21 && drawable != null && hasDrawableTint) {
            ImageUtil.setTintToImageView(this, drawableTintList);
        }
    }
}
