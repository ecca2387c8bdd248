/*
 * Binds a room controller layout of 27 mapped views, of which only countText receives data: the
 * value of the LiveData returned by RoomViewModel2.getInputLiveTextinVideoView. Setting the view
 * model marks bit 0x4, a change in that LiveData arrives as local field 1 and marks 0x2, and
 * invalidateAll marks 0x8. When any of these bits is set, executeBindings re-registers the
 * LiveData and writes its value. Local field 0 has its own handler, onObservableChanged, which
 * marks 0x1.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.text.TextBindingAdapter;
import jp.obtarel.showroom.R;

public class RoomControllerBinding extends FullScreenWindowBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    public long mDirtyFlags = -1L;

    static {
        // The 25 views without binding tags are matched by id into indices 2 to 26; indices 0 and
        // 1 come from tags.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.container, 2);
        viewIds.put(R.id.target, 3);
        viewIds.put(R.id.radio_image_overlay, 4);
        viewIds.put(R.id.karaoke_logo, 5);
        viewIds.put(R.id.common_group, 6);
        viewIds.put(R.id.comment_group, 7);
        viewIds.put(R.id.controller_group, 8);
        viewIds.put(R.id.header_container, 9);
        viewIds.put(R.id.close_button, 10);
        viewIds.put(R.id.footer_container, 11);
        viewIds.put(R.id.guideline_gift, 12);
        viewIds.put(R.id.user_avatar_image, 13);
        viewIds.put(R.id.user_name, 14);
        viewIds.put(R.id.user_info, 15);
        viewIds.put(R.id.user_level, 16);
        viewIds.put(R.id.user_gold, 17);
        viewIds.put(R.id.comment, 18);
        viewIds.put(R.id.gift_button, 19);
        viewIds.put(R.id.comment_button, 20);
        viewIds.put(R.id.menu_button, 21);
        viewIds.put(R.id.menu_anchor, 22);
        viewIds.put(R.id.guideline_logs, 23);
        viewIds.put(R.id.gift_recycler, 24);
        viewIds.put(R.id.timeline_recycler, 25);
        viewIds.put(R.id.video_loading_indicator, 26);
    }

    /**
     * Sets bit 0x1 when local field 0 reports field id 0; returning true requests a rebind.
     */
    public final boolean onObservableChanged(final androidx.databinding.ViewDataBinding binding, final int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local field 1, the LiveData registered in executeBindings, and sets 0x2 so the next
     * pass rereads its value.
     */
    public final boolean onLiveTextChanged(final androidx.lifecycle.LiveData<java.lang.String> LiveTextinVideoView, final int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public RoomControllerBinding(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // 27 slots: indices 0 and 1 are found by tag and the rest by id.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 27, includedLayouts, viewIds));
    }
    public RoomControllerBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // localFieldCount is 2, one for each slot dispatched in onFieldChange. Each view is passed
        // by index in the parameter order of FullScreenWindowBinding's constructor, not in index
        // order.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (jp.obtarel.showroom.feature.room.GiftButton_) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (jp.obtarel.showroom.feature.room.RoomImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.widget.ProgressBar) bindings[26]
            );
        // Only the two tag-located views need their tags cleared.
        this.countText.setTag(null);
        this.videoContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside the 0xe mask, so the first pass writes countText.
                mDirtyFlags = 0x8L;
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
     * Marks 0x4; the next pass reads the new view model's LiveData and moves the slot 1
     * registration to it.
     */
    @Override
    public void setViewModel(@Nullable final app.room.viewmodel.RoomViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 reports through onObservableChanged and slot 1 through onLiveTextChanged; any
        // other id returns false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onObservableChanged((androidx.databinding.ViewDataBinding) object, fieldId);
            case 1 :
                return onLiveTextChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }


    @Override
    @SuppressWarnings({"unchecked","deprecation"})
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so bits set while binding is in progress
            // cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.room.viewmodel.RoomViewModel2 viewModel = mViewModel;
        java.lang.String roomLiveTextinVideoViewGet = null;
        androidx.lifecycle.LiveData<java.lang.String> roomLiveTextinVideoViewObservable = null;

        // 0xe is 0x2 | 0x4 | 0x8: a LiveData change, a new view model or a full invalidation. For
        // example, flags of 0x4 after setViewModel give 0x4 & 0xe = 0x4, so the text is reread.
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read roomViewModel.inputLiveTextinVideoView
                    roomLiveTextinVideoViewObservable = viewModel.getInputLiveTextinVideoView();
                }
                // Called with null when there is no view model, which clears slot 1 so an old
                // LiveData stops triggering rebinds.
                updateLiveDataRegistration(1, roomLiveTextinVideoViewObservable);

                if (roomLiveTextinVideoViewObservable != null) {
                    // read roomViewModel.inputLiveTextinVideoView.getValue()
                    roomLiveTextinVideoViewGet = roomLiveTextinVideoViewObservable.getValue();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The adapter receives null when the view model, the LiveData or its value is missing.
            TextBindingAdapter.setText(this.countText, roomLiveTextinVideoViewGet);
        }
    }
}
