/*
 * Binds a row to seven variables: a label, selected and visible flags, three click listeners and a
 * badge count. The row has a title, a subtitle built from the badge count, two icons and an action
 * text. Each setter records its own bit in mDirtyFlags and requests a rebind. executeBindings
 * consumes the bits under the lock and, mask by mask, sets text, visibility or a click listener.
 * sViewsWithIds lets mapBindings find three views by resource id, alongside the views found by
 * tag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import ui.adapters.ViewExtensionsKt;
import ui.text.TextBindingAdapter;

public class CurrentShowGoldBinding extends RoomInfoBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view found by id to its slot in the bindings array, here slots 6, 7 and 8.
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.icon_background, 6);

        sViewsWithIds.put(R.id.current_show_gold_barrier, 7);

        sViewsWithIds.put(R.id.current_show_gold_label, 8);
    }

    /**
     * Bits: 0x1 badge count, 0x2 selected, 0x4/0x8/0x20 the three click setters, 0x10 label, 0x40
     * visible, 0x80 full invalidation. Every mask in executeBindings includes 0x80, so the
     * constructor's invalidateAll binds everything once.
     */
    public long mDirtyFlags = -1L;

    @NonNull

    public final ConstraintLayout rootLayout;

    public CurrentShowGoldBinding(

            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Nine slots: 0 to 5 are found through binding tags and 6 to 8 through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Nothing is observed, so this always reports no change.
        return false;
    }

    @Override

    public void setLabel(@Nullable String Label) {

        this.label = Label;

        synchronized (this) {

            mDirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Override

    public void setSelected(@Nullable Boolean Selected) {

        this.selected = Selected;

        synchronized (this) {

            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(20);

        super.requestRebind();
    }

    @Override

    public void setVisible(@Nullable Boolean Visible) {

        this.visible = Visible;

        synchronized (this) {

            mDirtyFlags |= 0x40L;
        }

        notifyPropertyChanged(21);

        super.requestRebind();
    }

    @Override

    public void setOnFirstClick(@Nullable View.OnClickListener OnFirstClick) {

        this.onSecondClick = OnFirstClick;

        // Each click setter has its own bit, so changing one listener re-attaches only the view
        // tied to that field.
        synchronized (this) {

            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(37);

        super.requestRebind();
    }

    @Override

    public void setOnSecondClick(@Nullable View.OnClickListener OnSecondClick) {

        this.onThirdClick = OnSecondClick;

        synchronized (this) {

            mDirtyFlags |= 0x20L;
        }

        notifyPropertyChanged(38);

        super.requestRebind();
    }

    @Override

    public void setOnThirdClick(@Nullable View.OnClickListener OnThirdClick) {

        this.onFirstClick = OnThirdClick;

        synchronized (this) {

            mDirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(39);

        super.requestRebind();
    }

    @Override

    public void setBadgeCount(@Nullable Integer BadgeCount) {

        this.badgeCount = BadgeCount;

        synchronized (this) {

            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(52);

        super.requestRebind();
    }

    @Override

    public void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;
        }

        final Integer badgeCount = this.badgeCount;

        final Boolean selected = this.selected;

        final View.OnClickListener onSecondClick = this.onSecondClick;

        final View.OnClickListener onFirstClick = this.onFirstClick;

        final String label = this.label;

        final View.OnClickListener onThirdClick = this.onThirdClick;

        final Boolean visible = this.visible;

        String subtitleStrXLargeHandlesBadgeCount = null;

        boolean iconLeftVisible = false;

        boolean titleTextVisible = false;

        boolean iconRightVisible = false;

        // 0x81 means the badge count changed or a full pass is due. The count is formatted into
        // the L_X_GOLD string through the subtitle view's resources.
        if ((dirtyFlags & 0x81L) != 0) {

            subtitleStrXLargeHandlesBadgeCount = this.subtitleText.getResources().getString(R.string.L_X_GOLD, badgeCount);
        }

        if ((dirtyFlags & 0x82L) != 0) {

            // safeUnbox turns a null selected into false, which hides the left icon.
            iconLeftVisible = ViewDataBinding.safeUnbox(selected);
        }

        if ((dirtyFlags & 0x84L) != 0) {
            this.iconLeft.setOnClickListener(onSecondClick);
        }

        if ((dirtyFlags & 0x88L) != 0) {
            this.actionText.setOnClickListener(onFirstClick);
        }

        // A null label counts as non-empty here, so the title stays visible; for example null and
        // "Gold" both show it.
        if ((dirtyFlags & 0x90L) != 0) {

            // the title is hidden only for an empty label
            titleTextVisible = !(label != null ? label.isEmpty() : false);
        }

        if ((dirtyFlags & 0xa0L) != 0) {
            this.iconRight.setOnClickListener(onThirdClick);
        }

        if ((dirtyFlags & 0xc0L) != 0) {

            // As with selected, a null visible unboxes to false and hides the right icon.
            iconRightVisible = ViewDataBinding.safeUnbox(visible);
        }

        // The label text and the title's visibility share mask 0x90, so they always change in the
        // same pass.
        if ((dirtyFlags & 0x90L) != 0) {

            TextBindingAdapter.setText(this.titleText, label);

            ViewExtensionsKt.setViewVisible(this.titleText, titleTextVisible);
        }

        if ((dirtyFlags & 0x81L) != 0) {

            TextBindingAdapter.setText(this.subtitleText, subtitleStrXLargeHandlesBadgeCount);
        }

        if ((dirtyFlags & 0x82L) != 0) {

            ViewExtensionsKt.setViewVisible(this.iconLeft, iconLeftVisible);
        }

        if ((dirtyFlags & 0xc0L) != 0) {

            ViewExtensionsKt.setViewVisible(this.iconRight, iconRightVisible);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is refused, so values come in through the typed setters.
        return false;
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

    public void invalidateAll() {

        synchronized (this) {

            // 0x80 alone triggers every step, since each mask in executeBindings includes it.
            mDirtyFlags = 0x80L;
        }

        requestRebind();
    }

    public CurrentShowGoldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {

        // The casts fix the types of the slots: a Barrier in 7 and a plain View in 6, both found
        // by id, and image views in 4 and 5.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindings[2] , (androidx.appcompat.widget.AppCompatTextView) bindings[1] , (androidx.constraintlayout.widget.Barrier) bindings[7] , (androidx.appcompat.widget.AppCompatTextView) bindings[8] , (android.view.View) bindings[6] , (androidx.appcompat.widget.AppCompatImageView) bindings[4] , (androidx.appcompat.widget.AppCompatImageView) bindings[5] , (androidx.appcompat.widget.AppCompatTextView) bindings[3] );

        this.titleText.setTag(null);

        this.subtitleText.setTag(null);

        this.iconLeft.setTag(null);

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.iconRight.setTag(null);

        this.actionText.setTag(null);

        setRootTag(root);
        // Called after all fields are set, so the first pass can touch every view.
        invalidateAll();
    }
}
