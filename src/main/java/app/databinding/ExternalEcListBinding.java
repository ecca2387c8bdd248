/*
 * Binds an external-shop link list and a progress bar to an ExternalEcViewModel held in the
 * inherited viewModel field. setViewModel records the model and requests a rebind. executeBindings
 * then reads the model's loading and externalEc LiveData and registers them in local slots 0 and
 * 1, so that later value changes come back through onFieldChange. It pushes the links and the
 * progress bar visibility to the views. All pending work lives in dirtyFlags, which is guarded by
 * synchronizing on the binding and is taken and cleared in one step before any view is touched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.shop.ExternalEcLinkListViewKt;
import app.shop.ExternalEcViewModel;
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEc;
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink;
import jp.obtarel.showroom.feature.shop.ExternalEcLinkListView;
import ui.adapters.ViewExtensionsKt;

/**
 * Bits: 0x1 the loading LiveData (local field 0), 0x2 the externalEc LiveData (local field 1), 0x4 the
 * view model, 0x8 the first bind.
 */
public class ExternalEcListBinding extends RoomRightExternalEcBinding
{
    /**
     * Both static tables are null, so mapBindings finds the root, the link list and the progress
     * bar by their layout tags alone.
     */
    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final ConstraintLayout rootLayout;
    public long dirtyFlags;
    
    public ExternalEcListBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Allocates three view slots: 0 the root, 1 the link list, 2 the progress bar, matching
        // the casts in the next constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, ExternalEcListBinding.includes, ExternalEcListBinding.viewIdMap));
    }
    
    public ExternalEcListBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // Two local fields are declared; they are the slots updateLiveDataRegistration later fills
        // with the loading and externalEc LiveData.
        super(bindingComponent, view, 2, (ExternalEcLinkListView)bindings[1], (ProgressBar)bindings[2]);
        // The -1 set here is replaced by 0x8 in invalidateAll at the end of the constructor, and
        // 0x8 lies in both masks of executeBindings, so the first bind runs every branch.
        this.dirtyFlags = -1L;
        // Clears the layout tag that mapBindings used to locate each view.
        this.linkList.setTag((Object)null);
        this.progressBar.setTag((Object)null);
        (this.rootLayout = (ConstraintLayout)bindings[0]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void setViewModel(@Nullable final ExternalEcViewModel itemVM) {
        // Bit 0x4 makes the next executeBindings re-read both LiveData from the new model and move
        // the observers to them; with null, both registrations are dropped, and submitLinks gets
        // null while setViewVisible gets false.
        this.viewModel = itemVM;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(60);
        super.requestRebind();
    }
    
    /**
     * Reached through onFieldChange for slot 1; only a change reported with field id 0 raises bit
     * 0x2 and returns true, which lets the base class schedule a rebind, and any other id is
     * ignored.
     */
    public final boolean onChangeViewModelExternalEc(final LiveData<ExternalEc> liveData, final int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Handles slot 0, the loading LiveData registered in executeBindings, raising bit 0x1 under
     * the same field id 0 rule.
     */
    public final boolean onChangeViewModelEnabled(final LiveData<Boolean> liveData, final int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The slot number given to updateLiveDataRegistration picks the handler, 0 for loading and
        // 1 for externalEc; any other slot reports no change.
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModelEnabled((LiveData<Boolean>)object, fieldId);
            }
            case 1: {
                return this.onChangeViewModelExternalEc((LiveData<ExternalEc>)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a bit raised while views are being updated is
        // kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ExternalEcViewModel viewModel = this.viewModel;
        boolean loading = false;
        List<ExternalEcLink> links = null;
        if ((0xfL & dirtyFlags) != 0L) {
            // 0xd is bits 0x1, 0x4 and 0x8, meaning the loading value changed, the model was
            // replaced or this is the first bind; flags of 0x2 alone skip this block, leave
            // loading false and also leave the progress bar untouched.
            if ((dirtyFlags & 0xdL) != 0L) {
                LiveData<Boolean> loadingData;
                if (viewModel != null) {
                    loadingData = viewModel.getLoading();
                } else {
                    loadingData = null;
                }
                // Re-registering on each pass keeps the observer on the current model's LiveData;
                // a null argument drops slot 0's observer.
                this.updateLiveDataRegistration(0, loadingData);
                // safeUnbox turns a missing LiveData or a null value into false, so the progress
                // bar stays hidden until loading holds true.
                loading = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
            }
            // 0xe is bits 0x2, 0x4 and 0x8, the externalEc counterpart of the mask above.
            if ((dirtyFlags & 0xeL) != 0L) {
                LiveData<ExternalEc> externalEcData;
                if (viewModel != null) {
                    externalEcData = viewModel.getExternalEc();
                } else {
                    externalEcData = null;
                }
                this.updateLiveDataRegistration(1, externalEcData);
                ExternalEc externalEc;
                if (externalEcData != null) {
                    externalEc = externalEcData.getValue();
                } else {
                    externalEc = null;
                }
                // When the LiveData holds no value yet, links stays null and null is handed to
                // submitLinks.
                if (externalEc != null) {
                    links = externalEc.getLinks();
                }
            }
        }
        // Each view is written only when its group's bits were set, using the values computed
        // above.
        if ((dirtyFlags & 0xeL) != 0L) {
            ExternalEcLinkListViewKt.submitLinks(this.linkList, links);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            ViewExtensionsKt.setViewVisible(this.progressBar, loading);
        }
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits instead of adding to them, since 0x8 alone satisfies both
            // masks in executeBindings.
            this.dirtyFlags = 0x8L;
        }
        this.requestRebind();
    }
    
    static {
        includes = null;
        viewIdMap = null;
    }
}
