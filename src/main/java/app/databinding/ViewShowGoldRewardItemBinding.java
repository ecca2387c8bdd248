/*
 * Data binding for one reward row: it maps submit_button and message_text from the id table, and
 * on each rebind writes the reward's title and a click listener that passes the reward to the
 * listener. Setters mark dirty bits and request a rebind; executeBindings takes and clears the
 * bits under the lock, then updates only the views those bits touch.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.hilt.RewardListener;
import jp.obtarel.showroom.R;
import showroom.shop.ui.RewardItem;

/**
 * Binding for R.layout.view_show_gold_reward_item: the reward's title in messageText, and the
 * submit button hands the reward to the listener.
 */
public class ViewShowGoldRewardItemBinding extends ActionButtonBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_button, 1);
        sViewsWithIds.put(R.id.message_text, 2);
    }

    // Bits: 0x1 userModel, 0x2 eventModel, 0x4 full rebind.
    public long mDirtyFlags = -1L;

    public ViewShowGoldRewardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 the root, 1 and 2 the views from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ViewShowGoldRewardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only the full-rebind bit is enough, since both update masks include 0x4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are handled, so the models arrive only through the typed setters.
        return false;
    }

    @Override
    public void setUserModel(@Nullable RewardListener userModel) {
        this.mUserModel = userModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setEventModel(@Nullable RewardItem eventModel) {
        this.mEventModel = eventModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither model is observed, so field changes never mark anything dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final RewardListener userModel = mUserModel;
        final RewardItem eventModel = mEventModel;
        // The title is rewritten when eventModel changes or on full rebind (0x2 or 0x4); a null
        // item clears the text.
        if ((dirtyFlags & 0x6L) != 0) {
            messageText.setText(eventModel != null ? eventModel.getTitle() : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The listener depends on both models (mask 0x7); if either is null the click listener
            // is removed. The lambda captures this pass's values, so a later setter needs another
            // rebind to change it.
            submitButton.setOnClickListener(userModel == null || eventModel == null ? null
                : v -> userModel.onReward(eventModel));
        }
    }
}
