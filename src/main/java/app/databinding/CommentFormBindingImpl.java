/*
 * Binds a report form layout. It maps the inflated views into a 14-slot array, hands most of them
 * to the UserReportFragmentBinding constructor, and keeps the root LinearLayout and the send icon
 * itself. Each typed setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings later copies and clears those bits under the lock and touches only the views
 * whose mask meets them. The checked flag sets the visibility of three views, three strings set
 * text, and one listener serves both the cancel button and the send icon.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;
import ui.text.TextBindingAdapter;

public class CommentFormBindingImpl extends UserReportFragmentBinding {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids occupy slots 7 to 13, so the count passed to ViewDataBinding.C is 14 (slots 0 to 13).
        sViewsWithIds.put(jp.obtarel.showroom.R.id.label_category, 7);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.categoriesSpinner, 8);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.label_place, 9);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.placesSpinner, 10);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.label_comment, 11);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.comment, 12);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.send_button, 13);
    }
    // views
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AppCompatImageView sendIcon;

    /**
     * mapBindings walks the inflated tree and fills the 14 slots by tag and through the id table
     * above; the second constructor then casts each slot to its view type.
     */
    public CommentFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public CommentFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (Spinner) bindings[8]
            , (EditText) bindings[12]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            , (CheckBox) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (Spinner) bindings[10]
            , (Button) bindings[13]
            , (TextView) bindings[2]
            );
        // Resets the tag of the root, the send icon and five inherited views to null once each has
        // been placed in the bindings array.
        this.cancelButton.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.sendIcon = (AppCompatImageView) bindings[1];
        this.sendIcon.setTag(null);
        this.titleText.setTag(null);
        this.reasonLabel.setTag(null);
        this.detailLabel.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // The call leaves only bit 0x20 set. Every mask in executeBindings includes 0x20, so the
        // first pass binds every view.
        invalidateAll();
    }

    /**
     * Every variable id is rejected on this generic path, so values must be set through the typed
     * setters below.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs, which drops any other pending bits. Nothing is lost,
        // because 0x20 falls inside every mask in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each setter runs in the same order: store the field, set its bit under the lock, notify
     * property observers, then schedule a rebind. The bits are 0x1 for setReasonText, 0x2 for
     * setChecked, 0x4 for setTargetName, 0x8 for setClickListener and 0x10 for setDetailText.
     */
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Stores into mTargetName. Bit 0x1 then makes executeBindings write that value into
     * reasonLabel.
     */
    @Override
    public void setReasonText(@Nullable String ReasonText) {
        this.mTargetName = ReasonText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setDetailText(@Nullable String DetailText) {
        this.mDetailText = DetailText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setChecked(boolean isChecked) {
        this.mChecked = isChecked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    /**
     * Stores into mReasonText. Bit 0x4 then makes executeBindings format that value into the
     * string shown by messageText.
     */
    @Override
    public void setTargetName(@Nullable String TargetName) {
        this.mReasonText = TargetName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets a
        // fresh bit and schedules another pass, rather than having its bit wiped at the end.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isCheckedCommentLabelGoneCategoryLabelGonePlaceLabelGoneCommentLabelVisiblePlaceLabelVisibleCategoryLabelVisible = false;
        java.lang.String reasonTextDescriptionTextResourcesGetStringLRprorefReportUserShortDescriptionPlaceholder0 = null;
        java.lang.String targetName = this.mTargetName;
        boolean isChecked = this.mChecked;
        java.lang.String reasonText = this.mReasonText;
        android.view.View.OnClickListener clickListener = this.mClickListener;
        java.lang.String detailText = this.mDetailText;

        // Example: after setChecked(true) alone the flags are 0x2. 0x22 matches, so titleText,
        // reasonLabel and detailLabel become VISIBLE. The 0x24, 0x28, 0x20, 0x21 and 0x30 blocks
        // are all skipped.
        if ((dirtyFlags & 0x22L) != 0) {
            isCheckedCommentLabelGoneCategoryLabelGonePlaceLabelGoneCommentLabelVisiblePlaceLabelVisibleCategoryLabelVisible = isChecked;
            if (isChecked) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {

                    // The format string is read from messageText's resources, with reasonText as
                    // its single format argument.
                    reasonTextDescriptionTextResourcesGetStringLRprorefReportUserShortDescriptionPlaceholder0 = messageText.getResources().getString(jp.obtarel.showroom.R.string.L_REPORT_USER_SHORT_DESCRIPTION, reasonText);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // A null listener removes click handling from both views.
            this.cancelButton.setOnClickListener(clickListener);
            this.sendIcon.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x20L) != 0) {

                    // No setter sets bit 0x20, so the tint from R.color.icon_dark is applied on
                    // the first pass and after invalidateAll.
                    ViewExtensionsKt.setImageTint(this.sendIcon, ViewDataBinding.getColorFromResource(this.sendIcon, jp.obtarel.showroom.R.color.icon_dark));
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // When the flag is false the views become GONE, so they take no layout space.
            this.titleText.setVisibility(isCheckedCommentLabelGoneCategoryLabelGonePlaceLabelGoneCommentLabelVisiblePlaceLabelVisibleCategoryLabelVisible ? View.VISIBLE : View.GONE);
            this.reasonLabel.setVisibility(isCheckedCommentLabelGoneCategoryLabelGonePlaceLabelGoneCommentLabelVisiblePlaceLabelVisibleCategoryLabelVisible ? View.VISIBLE : View.GONE);
            this.detailLabel.setVisibility(isCheckedCommentLabelGoneCategoryLabelGonePlaceLabelGoneCommentLabelVisiblePlaceLabelVisibleCategoryLabelVisible ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            TextBindingAdapter.setText(this.reasonLabel, targetName);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            TextBindingAdapter.setText(this.detailLabel, detailText);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            TextBindingAdapter.setText(this.messageText, reasonTextDescriptionTextResourcesGetStringLRprorefReportUserShortDescriptionPlaceholder0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
