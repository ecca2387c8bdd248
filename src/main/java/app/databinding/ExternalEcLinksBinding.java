/*
 * Binds a screen showing a list of external links and a loading bar to an ExternalEcViewModel. The
 * view model's loading and externalEc LiveData are registered as local fields 0 and 1. A change in
 * either one reaches onFieldChange, which sets dirty bit 0x1 or 0x2. setViewModel sets 0x4 and
 * invalidateAll sets 0x8. executeBindings re-reads each LiveData only when its own bit, the
 * view-model bit or the full-refresh bit is set. It then pushes the links to linkList and the
 * loading state to loadingBar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class ExternalEcLinksBinding extends ExternalEcBinding  {

    @androidx.annotation.Nullable
    public static final  androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final  SparseIntArray sViewsWithIds;
    static {
        // No views are found by id alone, so mapBindings receives null here. Its 3 slots hold the
        // root, linkList and loadingBar.
        sViewsWithIds = null;
    }
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ExternalEcLinksBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ExternalEcLinksBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 is the number of observable local fields, matching the LiveData slots 0 and
        // 1 used with updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (jp.obtarel.showroom.feature.shop.ExternalEcLinkListView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.linkList.setTag(null);
        this.loadingBar.setTag(null);
        // The root layout sits in slot 0 and is kept only in this class's own field.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 passes both the 0xd and the 0xe tests, so a full refresh re-reads both
                // LiveData and updates both views.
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

    @Override
    public void setViewModel(@androidx.annotation.Nullable app.shop.ExternalEcViewModel ViewModel) {
        // Only bit 0x4 is set here. That bit is inside both masks, so replacing the view model
        // re-registers and re-reads both of its LiveData.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. An unknown slot returns
        // false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeExternalEcs((androidx.lifecycle.LiveData<jp.obtarel.showroom.data.source.remote.net.value.ExternalEc>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.LiveData<Boolean> ViewModelLoading, int fieldId) {
        // Only fieldId 0 marks the loading bit. Returning true lets the base class request a
        // rebind, and any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExternalEcs(androidx.lifecycle.LiveData<jp.obtarel.showroom.data.source.remote.net.value.ExternalEc> ViewModelExternalEc, int fieldId) {
        // This mirrors onChangeLoading but sets bit 0x2, which only the link-list mask 0xe
        // includes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink> viewModelExternalEcGetLinks = null;
        app.shop.ExternalEcViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<Boolean> viewModelLoading = null;
        java.lang.Boolean viewModelLoadingFValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingFValue = false;
        androidx.lifecycle.LiveData<jp.obtarel.showroom.data.source.remote.net.value.ExternalEc> viewModelExternalEc = null;
        jp.obtarel.showroom.data.source.remote.net.value.ExternalEc viewModelExternalEcValue = null;

        // 0xf is the union of all four bits, so any pending change enters this block.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8: the loading value changed, the view model was replaced, or a
            // full refresh was requested. If only externalEc emitted, the snapshot is 0x2, so this
            // block is skipped and only the links are rebuilt.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // This is called even with null. That drops the observer held on slot 0, so
                    // after the view model is swapped or cleared, the old loading LiveData no
                    // longer triggers rebinds.
                    updateLiveDataRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingFValue = viewModelLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingFValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingFValue);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.externalEc
                        viewModelExternalEc = viewModel.getExternalEc();
                    }
                    // This re-registration on slot 1 follows the same rule as slot 0, so only the
                    // current view model's externalEc is observed.
                    updateLiveDataRegistration(1, viewModelExternalEc);


                    if (viewModelExternalEc != null) {
                        // read viewModel.externalEc.getValue()
                        viewModelExternalEcValue = viewModelExternalEc.getValue();
                    }


                    // Until an ExternalEc value is present, the links stay null and submitLinks
                    // receives null.
                    if (viewModelExternalEcValue != null) {
                        // read viewModel.externalEc.getValue().getLinks()
                        viewModelExternalEcGetLinks = viewModelExternalEcValue.getLinks();
                    }
            }
        }
        // The views are written only after all reads are done, each behind the same mask as its
        // read. loadingBar therefore does not change when only the links changed, and the links do
        // not change when only loading changed.
        if ((dirtyFlags & 0xeL) != 0) {

            app.shop.ExternalEcLinkListViewKt.submitLinks(this.linkList, viewModelExternalEcGetLinks);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ui.adapters.ViewExtensionsKt.setViewVisible(this.loadingBar, androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingFValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.externalEc
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
