/*
 * Binds a toggle switch's checked state to the view model's playing flag. setViewModel stores the
 * model and sets bit 0x2. executeBindings then reads the model's ObservableBoolean, registers it
 * as observed field 0 and copies its value to the switch. When that observable later changes,
 * onFieldChange routes to onChangeEnabled, which sets bit 0x1 so the next pass rereads the value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.karaoke.viewmodel.KaraokePlayerViewModel;

public class SwitchBindingImpl extends ToggleBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There is no id table: the root (slot 0) and the switch (slot 1) are both mapped without
        // id lookups.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public SwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, sViewsWithIds));
    }
    public SwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the playing observable that executeBindings registers.
        super(bindingComponent, root, 1
            , (SwitchCompat) bindings[1]
            );
        this.toggle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                // Leaves only bit 0x4, which falls inside the 0x7 mask, so a full pass still reads
                // the model.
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
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((ObservableBoolean) variable, index);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and returns true; any other id leaves the flags unchanged and
     * returns false.
     */
    public final boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable KaraokePlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x2 triggers a pass that reads the new model's observable, including when the model
        // is null.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        KaraokePlayerViewModel viewModel = this.mViewModel;
        boolean viewModelPlayingObservableIsPlayingBoolean = false;
        ObservableBoolean viewModelPlayingObservable = null;

        // Any of the three bits takes the full path. A null model leaves both the observable null
        // and the checked value false, so the switch ends up unchecked.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.playingObservable
                    viewModelPlayingObservable = viewModel.getPlayingObservable();
                }
                // Registration runs on every pass, so field 0 always watches the observable
                // returned by the current model.
                updateRegistration(0, viewModelPlayingObservable);


                if (viewModelPlayingObservable != null) {
                    // read viewModel.playingObservable's value
                    viewModelPlayingObservableIsPlayingBoolean = viewModelPlayingObservable.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.toggle, viewModelPlayingObservableIsPlayingBoolean);
        }
    }
    // bit set of pending rebinds; all bits start set until invalidateAll runs
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
