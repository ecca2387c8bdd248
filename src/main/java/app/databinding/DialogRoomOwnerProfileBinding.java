/*
 * Gives typed access to a dialog layout whose only bound view is a fragment container, and
 * inflates that layout through the data binding library. The three-argument inflate fills in the
 * process-wide default binding component and calls the four-argument one. That overload hands the
 * layout id to inflateInternal and returns the concrete binding it builds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.obtarel.showroom.R;

public abstract class DialogRoomOwnerProfileBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView dialogContainer;

    public DialogRoomOwnerProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView dialogContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogContainer = dialogContainer;
    }

    @NonNull
    public static DialogRoomOwnerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever was installed with
        // DataBindingUtil.setDefaultComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogRoomOwnerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogRoomOwnerProfileBinding>inflateInternal(inflater, R.layout.dialog_room_owner_profile, root, attachToRoot, component);
    }
}
