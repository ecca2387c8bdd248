/*
 * Shows one region as a row with a checkable name label and a flag image. The row reports and
 * changes its checked state through the label, and bind fills both views from a Region, checking
 * the row when it is the current region.
 */
package jp.obtarel.showroom.feature.region;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.net.value.Region;

import app.di2.AppHolder;

public class RegionItemView extends RelativeLayout implements Checkable {

    public App app = AppHolder.getApp();

    public CheckedTextView displayNameView;
    public ImageView flagImageView;

    public RegionItemView(Context context) {
        super(context);
    }

    /**
     * The Checkable methods and bind all go through displayNameView, so the child views must be
     * bound before any of them is called; until then the field is null.
     */
    @Override
    public boolean isChecked() {
        return displayNameView.isChecked();
    }

    @Override
    public void setChecked(final boolean checked) {
        displayNameView.setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public RegionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Region region) {
        displayNameView.setText(region.name);
        Picasso.get().load(region.flag_image_url).into(flagImageView);
        setChecked(region.is_current);
    }
}
