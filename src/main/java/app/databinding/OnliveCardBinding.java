/*
 * Binds a live room card that has no data variables. The short constructor fills a 32-slot array,
 * with the root LinearLayoutCompat at 0 and 31 other views found by id at 1 to 31. The long one
 * hands all 32 slots to the superclass, clears the mapping tag on infoLayout and links the root to
 * this binding. Because setVariable refuses every id and executeBindings only clears the dirty
 * flag, this class puts no values into the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OnliveCardBinding extends HomeOnliveItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot; the slots run from 1 to 31 with no gaps, and slot
        // 0 is kept for the root.
        sViewsWithIds.put(jp.obtarel.showroom.R.id.onlive_card, 1);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.background_image, 2);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.gradation_view, 3);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_image_square, 4);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.live_viewer_num, 5);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.upcoming_live_start_time, 6);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.label, 7);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_image_guideline_top, 8);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_image_container, 9);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_image, 10);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_image_guideline_bottom, 11);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.shadow_bottom, 12);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.frame_image, 13);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.beginner_label, 14);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.upper_left_bottom_barrier, 15);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.new_day_label, 16);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.stella_glitter_list, 17);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.ranking_layout, 18);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.ranking_rank, 19);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.ranking_rank_text, 20);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.ranking_genre, 21);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.preview_overlay_group, 22);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.preview_overlay, 23);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.enter_icon, 24);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.enter_text, 25);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.follow, 26);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.profile, 27);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.live_start_time, 28);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.telop, 29);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.official_icon, 30);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_name, 31);
    }

    public OnliveCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is one more than the highest slot, 31, so the array holds the root plus every id
        // entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public OnliveCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every slot from 0 to 31 is passed exactly once, in the order the superclass parameters
        // expect rather than slot order. Moving one cast would put a view in the wrong field or
        // fail the cast.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[26]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (android.view.View) bindings[23]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            );
        // Clears the tag used to map infoLayout, leaving it free for other code.
        this.infoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that the variable id does not belong to this layout.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it marks a full rebind as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between construction or invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Zeroing the flag is all a rebind does, since no variable feeds any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
	// dirty flag
	public  long mDirtyFlags = 0xffffffffffffffffL;
}
