/*
 * Binds a gold-price row made of a gold amount text, a yen price button and an icon. setState and
 * setModel only store their values and set dirty bits. executeBindings formats both strings from
 * the state when bit 0x1 or the invalidate bit 0x4 is set, and it attaches the click callback only
 * on a full invalidation. A tap on the button reaches onClick through the ClickHandler built in
 * the constructor, which forwards the state read at that moment to the model's onShowGold.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.obtarel.showroom.R;

import ui.text.TextBindingAdapter;
import callback.ClickHandler;
import showroom.shop.ui.ShowGoldItem;
import app.hilt.ShowGoldListener;

public class GoldPriceBindingImpl extends ImageButtonBinding implements ClickHandler.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the icon (slot 3) is found by id; slots 0 to 2 hold the root, the gold text and the
        // yen button.
        sViewsWithIds.put(R.id.icon, 3);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView goldText;
    @NonNull
    public final AppCompatButton yenButton;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback;

    public GoldPriceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }
    public GoldPriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: neither state nor model is registered for change tracking, so
        // edits inside a ShowGoldItem do not trigger a rebind until setState is called again.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.goldText = (AppCompatTextView) bindings[1];
        this.goldText.setTag(null);
        this.yenButton = (AppCompatButton) bindings[2];
        this.yenButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Runs after mCallback is assigned, so the binding pass it schedules, which attaches the
        // callback on bit 0x4, always finds it set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 stays set. It drives the text update through mask 0x5 and is the only
                // bit that attaches the click listener.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int index) {
        return false;
    }

    @Override
    public void setModel(@Nullable ShowGoldListener Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 falls in neither mask of executeBindings, so a new model changes no view;
            // onClick reads mModel directly when tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable ShowGoldItem State) {
        this.mState = State;
        synchronized(this) {
            // Bit 0x1 makes the next pass reformat both strings from the new state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShowGoldItem state = this.mState;
        int stateConsumerPriceInt0 = 0;
        java.lang.String yenButtonResourcesGetStringLXYEN = null;
        long stateGold = 0L;
        java.lang.String goldTextResourcesGetStringLXXGOLD = null;

        // Runs for a new state or a full invalidation. A null state formats zeros, for example a
        // price of 0 and gold of 0 passed into the two format strings.
        if ((dirtyFlags & 0x5L) != 0) {



                if (state != null) {
                    // read state.consumerPrice
                    stateConsumerPriceInt0 = state.getConsumerPrice();
                    // read state.gold
                    stateGold = state.getGold();
                }


                // Each string is built from the target view's own resources, with the number as
                // the format argument.
                yenButtonResourcesGetStringLXYEN = yenButton.getResources().getString(jp.obtarel.showroom.R.string.L_X_YEN, stateConsumerPriceInt0);
                goldTextResourcesGetStringLXXGOLD = goldText.getResources().getString(jp.obtarel.showroom.R.string.L_X_GOLD, stateGold);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextBindingAdapter.setText(this.goldText, goldTextResourcesGetStringLXXGOLD);
            TextBindingAdapter.setText(this.yenButton, yenButtonResourcesGetStringLXYEN);
        }
        // The listener is attached only on full invalidation, because mCallback never changes
        // after construction.
        if ((dirtyFlags & 0x4L) != 0) {

            this.yenButton.setOnClickListener(mCallback);
        }
    }
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // Reads state and model at tap time, so the latest values set are used rather than those
        // from the last binding pass. With no model the tap does nothing; a null state is passed
        // on as is.
        ShowGoldItem state = this.mState;
        boolean modelJavaLangObjectNull = false;
        ShowGoldListener model = this.mModel;



        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            model.onShowGold(state);
        }
    }
    // bit set of pending rebinds; all bits start set until invalidateAll runs
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
