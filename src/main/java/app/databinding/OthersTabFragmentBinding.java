/*
 * Holds typed references to the fragment_others_tab_fragment layout: a NestedScrollView, two
 * RoomMenuInnerTabItemView tabs and a FrameLayout. It declares no variables. Callers obtain it
 * through inflate, which forwards to ViewDataBinding.inflateInternal and supplies
 * DataBindingUtil's default component when none is passed. The library then builds the concrete
 * subclass, which calls this constructor with the mapped views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView;

public abstract class OthersTabFragmentBinding extends ViewDataBinding {

    // auto generated fields
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RoomMenuInnerTabItemView firstTab;
    @NonNull
    public final RoomMenuInnerTabItemView secondTab;
    @NonNull
    public final FrameLayout rootLayout;

    public OthersTabFragmentBinding(
            Object bindingComponent,
            View root,
            int localFieldId,
            NestedScrollView scrollView,
            RoomMenuInnerTabItemView firstTab,
            RoomMenuInnerTabItemView secondTab,
            FrameLayout rootLayout) {

        super(bindingComponent, root, localFieldId);

        this.scrollView = scrollView;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static OthersTabFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Same as the four-argument form with DataBindingUtil's default component.
        return inflate(
                inflater,
                parent,
                attachToParent,
                DataBindingUtil.getDefaultComponent()
        );
    }

    @Deprecated
    @NonNull
    public static OthersTabFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object component) {

        // attachToParent follows LayoutInflater: when true the inflated tree is added to parent,
        // otherwise parent only supplies layout parameters.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.fragment_others_tab_fragment,
                parent,
                attachToParent,
                component
        );
    }
}
