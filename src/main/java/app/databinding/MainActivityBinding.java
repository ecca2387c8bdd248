/*
 * Binds a navigation view model to the main activity layout. It watches the view model's
 * screen-state StateFlow and turns the current value into two visibility flags on the included app
 * bar binding. It also applies inset padding to the navigation host on each full invalidation.
 * setNavigationState and flow emissions only set dirty bits; executeBindings snapshots and clears
 * them, re-registers the flow and pushes the flags to the included binding before executing it.
 * The lifecycle owner is forwarded so the included binding observes under the same owner.
 */
package app.databinding;

import android.view.View;

import ui.adapters.ViewExtensionsKt;
import app.navigation.NavigationViewModel;
import app.showroom.ui.ScreenState;
import kotlinx.coroutines.flow.StateFlow;

public class MainActivityBinding extends ActivityMainBinding {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        String[] includeFieldNames = new String[]{
            "view_navigation_floating_action_button"};
        int[] includeFieldIds = new int[]{
            3};
        int[] includeFieldLayouts = new int[]{
            jp.obtarel.showroom.R.layout.view_navigation_floating_action_button};
        sIncludes.setIncludes(1, includeFieldNames, includeFieldIds, includeFieldLayouts);
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.obtarel.showroom.R.id.nav_host, 4);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.bottom_navigation, 5);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.network_retry_view, 6);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.navigation_container, 7);
    }
    /**
     * Bits: 0x1 means the screen-state flow emitted, 0x2 the app bar changed, 0x4 navigationState
     * was set and 0x8 a full invalidation. The starting value -1 marks everything pending until
     * the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout navigationContainer;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout navigationHost;

    public MainActivityBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * The value 2 counts the local fields: the flow in slot 0 and the app bar in slot 1. The two
     * FrameLayouts from slots 1 and 2 are kept in this class, and their tags are cleared after
     * mapping.
     */
    public MainActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.compose.ui.platform.ComposeView) bindings[5]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (app.databinding.AdObtaNixBaseBinding) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[4]
            , (com.google.android.material.navigation.NavigationView) bindings[7]
            , (jp.obtarel.showroom.common.view.NetworkRetryView) bindings[6]
            );
        this.drawer.setTag(null);
        setContainedBinding(this.appBar);
        this.navigationContainer = (android.widget.FrameLayout) bindings[1];
        this.navigationContainer.setTag(null);
        this.navigationHost = (android.widget.FrameLayout) bindings[2];
        this.navigationHost.setTag(null);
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
                // Assigned, not ORed. 0x8 is part of mask 0xd and is the only bit that applies the
                // inset padding, so padding is applied on the first bind and after each later
                // invalidateAll.
                mDirtyFlags = 0x8L;
        }
        // The included app bar is invalidated too, so it rebinds fully on the same pass.
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setNavigationState(@androidx.annotation.Nullable NavigationViewModel NavigationState) {
        this.navigationState = NavigationState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding ties the included binding's observations to the same lifecycle as this one.
        // Without it, the app bar would keep whatever owner it had.
        super.setLifecycleOwner(lifecycleOwner);
        this.appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the StateFlow registered in executeBindings and slot 1 is the included app
        // bar; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationStateScreenState((kotlinx.coroutines.flow.StateFlow<ScreenState>) object, fieldId);
            case 1 :
                return onChangeAppBar((app.databinding.AdObtaNixBaseBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeNavigationStateScreenState(kotlinx.coroutines.flow.StateFlow<ScreenState> NavigationStateScreenState, int fieldId) {
        // fieldId 0 is a whole-object change. Setting 0x1 makes the next pass re-read the flow's
        // current value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAppBar(app.databinding.AdObtaNixBaseBinding AppBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is outside both masks in executeBindings, so an app bar change only
                    // leads to executeBindingsOn(appBar).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step keeps a change that arrives mid-pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean appBarTimeLimitedVisible = false;
        NavigationViewModel navigationState = this.navigationState;
        boolean appBarAdRewardVisible = false;

        // 0xd is 0x8 | 0x4 | 0x1: a full invalidation, a new view model or a new flow value.
        // Example: an emission sets 0x1, and 0xd & 0x1 is non-zero, so the value is read again.
        if ((dirtyFlags & 0xdL) != 0) {
                ScreenState navigationStateScreenStateGetValue = null;
                kotlinx.coroutines.flow.StateFlow<ScreenState> navigationStateScreenState = null;

                if (navigationState != null) {
                    // read navigationState.screenState
                    navigationStateScreenState = navigationState.getScreenState();
                }
                // Called even with a null flow, so an observer on an earlier view model's flow is
                // dropped. A non-null flow is collected under the lifecycle owner, and its
                // emissions come back through onFieldChange with local id 0.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, navigationStateScreenState);

                if (navigationStateScreenState != null) {
                    // read navigationState.screenState.value
                    navigationStateScreenStateGetValue = navigationStateScreenState.getValue();
                }

                // A null flow, a null value or any state other than Showing leaves both flags
                // false.
                if (navigationStateScreenStateGetValue != null) {
                    // the buttons show with the shell's parts (ScreenState.Showing)
                    appBarTimeLimitedVisible = navigationStateScreenStateGetValue instanceof ScreenState.Showing;
                    appBarAdRewardVisible = navigationStateScreenStateGetValue instanceof ScreenState.Showing;
                }
        }

        if (((dirtyFlags & 0xdL) != 0)) {

                this.appBar.setTimeLimitedVisible(appBarTimeLimitedVisible);
                this.appBar.setAdRewardVisible(appBarAdRewardVisible);
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // Runs only when 0x8 is set, so a new view model or flow value never reapplies the
                // padding.
                ViewExtensionsKt.applyInsetsPadding(this.navigationHost, false, true, false, true, false);
        }
        // The included binding executes last, after it has received both flags on this pass.
        executeBindingsOn(appBar);
    }
}
