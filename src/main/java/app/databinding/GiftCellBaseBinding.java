/*
 * Declares the gift image, count text and spacer of a gift cell for a subclass to fill from its
 * mapped views. It has no variables, so it only exposes views.
 */
package app.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.feature.room.GiftImageView;

public abstract class GiftCellBaseBinding extends ViewDataBinding {
    @NonNull
    public final GiftImageView giftImage;

    @NonNull
    public final TextView giftNum;

    @NonNull
    public final Space space;

    public GiftCellBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, GiftImageView giftImage, TextView giftNum, Space space) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftImage = giftImage;
        this.giftNum = giftNum;
        this.space = space;
    }
}
