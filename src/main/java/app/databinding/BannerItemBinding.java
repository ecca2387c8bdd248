/*
 * Binds a BannerDetail to a slide-banner item view. setBanner stores the banner and sets bit 0,
 * invalidateAll sets bit 1, and both ask for a rebind. On the rebind pass, executeBindings takes a
 * snapshot of the dirty flags and clears them under the lock. It then reads the image URL and
 * description from the banner and pushes them to the image and title views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.BannerDetail;
import ui.text.TextBindingAdapter;

public class BannerItemBinding extends HomeSlideBannerItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout rootLayout;

    // bit 0: banner changed, bit 1: everything invalidated
    public long mDirtyFlags = -1L;

    static {
        // Views listed here have no binding tag and are found by id; the value is their slot in
        // the bindings array, so the container lands in slot 3 and the ripple view in slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_image_container, 3);
        sViewsWithIds.put(R.id.ripple_effect_view, 4);
    }

    public BannerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root layout, 1 the image, 2 the title, and 3 and 4 the id-only
        // views above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public BannerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (FrameLayout) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (View) bindings[4]
        );
        this.image.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit so the first pass writes the views even if setBanner is never
        // called.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The snapshot and reset happen under the same lock the setters use, so a bit set after
        // this point survives to the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title_description = null;
        String image_imageUrl = null;
        BannerDetail banner = this.mBanner;

        // 0x3 covers both the banner bit and the invalidate bit. With a null banner both strings
        // stay null and are still pushed, which replaces the earlier image URL and text.
        if ((dirtyFlags & 0x3L) != 0) {
            if(banner != null) {
                image_imageUrl = banner.getImageUrl();
                title_description = banner.getDescription();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewExtensionsKt.loadImage(this.image, image_imageUrl, null);
            TextBindingAdapter.setText(this.title, title_description);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns false; the banner reaches this binding only through setBanner.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setBanner(@Nullable BannerDetail banner) {
        this.mBanner = banner;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told of the property id before the rebind is scheduled; the views change
        // on the next pass, not inside this call.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

}
